/*
 * Registers the "fairy" command with the alias "faries"; every player use opens the module's fairy
 * menu for that member, whatever the arguments.
 */
package net.syneren.common.modules.modules.fairies.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.fairies.FairyMember;
import net.syneren.common.modules.modules.fairies.FairyModule;

public class FairyCommand extends Command<FairyMember> {

	private FairyModule module;

	public FairyCommand(FairyModule module) {
		super("fairy");
		setAliases(Arrays.asList("faries"));
		this.module = module;
	}

	@Override
	public void onPlayerCommand(FairyMember member, String label, String[] args) {
		module.menu(member);
	}

}
