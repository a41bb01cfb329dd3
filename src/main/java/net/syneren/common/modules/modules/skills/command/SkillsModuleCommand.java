/*
 * Admin command "adminskills" bound to the skills module; its constructor attaches a reload
 * subcommand built from this command and the module, so the subcommand exists as soon as the
 * command does.
 */
package net.syneren.common.modules.modules.skills.command;

import net.syneren.common.commands.subcommands.ReloadSubCommand;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.skills.SkillsModule;

/**
 * Admin command for the {@link SkillsModule}
 */
public class SkillsModuleCommand extends ModuleCommand {

	public SkillsModuleCommand(SkillsModule module) {
		super("adminskills", module);
		registerCommand(new ReloadSubCommand(this, module));
	}

}
