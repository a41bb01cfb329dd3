/*
 * Builds the anticheat module's admin command, named adminanticheat with alias adminac, and
 * registers the base class's reload and debug subcommands.
 */
package net.syneren.common.modules.modules.anticheat.command;

import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.anticheat.AntiCheatModule;

public class AntiCheatModuleCommand extends ModuleCommand {
	public AntiCheatModuleCommand(AntiCheatModule module) {
		super("adminanticheat", module);

		addAliases("adminac");

		registerReloadCommand();
		registerDebugCommand();
	}
}
