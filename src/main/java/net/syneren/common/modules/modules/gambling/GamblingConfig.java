/*
 * Configuration holder for the gambling module that adds nothing beyond what ModuleConfig
 * provides.
 */
package net.syneren.common.modules.modules.gambling;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

public class GamblingConfig extends ModuleConfig {

    public GamblingConfig(Module module) {
        super(module);
    }

}
