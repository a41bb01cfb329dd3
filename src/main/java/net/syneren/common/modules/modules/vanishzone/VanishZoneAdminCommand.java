/*
 * Builds the admin command "adminvanishmodule" for the vanish zone module and calls
 * registerReloadCommand on it during construction.
 */
package net.syneren.common.modules.modules.vanishzone;

import net.syneren.common.modules.core.ModuleCommand;

public class VanishZoneAdminCommand extends ModuleCommand {

    public VanishZoneAdminCommand(VanishZoneModule module) {
        super("adminvanishmodule", module);
        registerReloadCommand();
    }
}
