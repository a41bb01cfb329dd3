/*
 * Player command "skills", also reachable as "skill", that opens a skills menu for the member who
 * runs it, handing that menu the module given at construction.
 */
package net.syneren.common.modules.modules.skills.command;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.skills.SkillsModule;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.gui.SkillsGUI;

/**
 * User command to open the {@link SkillsGUI}
 */
public class SkillsCommand extends Command<SkillMember> {

	private final SkillsModule module;

	public SkillsCommand(SkillsModule module) {
		super("skills");
		setAliases(Arrays.asList("skill"));
		this.module = module;
	}

	@Override
	public void onPlayerCommand(SkillMember member, String label, String[] args) {
		// A new menu object is built on each use, so no menu state carries over between
		// invocations, and the arguments are ignored.
		new SkillsGUI(module, member).open();
	}

}
