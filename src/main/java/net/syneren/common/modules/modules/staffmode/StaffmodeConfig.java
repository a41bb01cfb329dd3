/*
 * A config holder for the staff mode module that adds nothing to ModuleConfig; the module's
 * options are read from the remote config.
 */
package net.syneren.common.modules.modules.staffmode;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

public class StaffmodeConfig extends ModuleConfig {

    public StaffmodeConfig(Module module) {
        super(module);
    }
}
