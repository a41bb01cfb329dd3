/*
 * Builds the admin command for special vouchers and attaches a reload subcommand and the
 * AddLocSubCommand, both bound to the given module.
 */
package net.syneren.common.modules.modules.specialvoucher;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.specialvoucher.subcommands.AddLocSubCommand;

public class AdminSpecialVoucherCommand extends ModuleCommand<Member> {

	public AdminSpecialVoucherCommand(SpecialVoucherModule module) {
		super("adminspecialvoucher", module);
		
		registerReloadCommand();
		registerCommand(new AddLocSubCommand(module, this));
	}

}
