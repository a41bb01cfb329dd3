/*
 * Builds the mob coins admin command with reload, debug, add-item and refresh subcommands. The
 * add-item subcommand receives this command as its permission base. Refresh calls create with the
 * module on each entry of the static transfer type list, and it sends no reply.
 */
package net.syneren.common.modules.modules.mobcoins.commands;

import java.util.Arrays;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.objects.TransferType;

public class MobCoinsAdminCommand extends ModuleCommand {

	public MobCoinsAdminCommand(MobCoins module) {
		super("adminmobcoins", module);
		setAliases(Arrays.asList("mobcoinsadmin"));
		registerReloadCommand();
		registerDebugCommand();
		registerCommand(new AddItemCommand(module, this));
		registerCommand(new SubCommand("refresh", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				for (TransferType type : MobCoins.getTypeList()) {
					type.create(module);
				}
			}
		});
	}
}
