/*
 * Registers the admin command for the night vision module under the fixed name
 * adminnightvisionmodule and gives it a reload subcommand.
 */
package net.syneren.common.modules.modules.nightvisionzone;

import net.syneren.common.modules.core.ModuleCommand;

public class NightVisionZoneAdminCommand extends ModuleCommand {

    public NightVisionZoneAdminCommand(NightVisionZoneModule module) {
        super("adminnightvisionmodule", module);
        registerReloadCommand();
    }

}
