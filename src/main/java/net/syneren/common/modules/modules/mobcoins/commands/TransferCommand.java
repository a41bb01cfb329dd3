/*
 * Opens the transfer menu for a member. When the first argument matches a transfer type name,
 * ignoring case, the menu opens on that type, and otherwise the default menu opens.
 */
package net.syneren.common.modules.modules.mobcoins.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobcoins.gui.TransferGUI;
import net.syneren.common.modules.modules.mobcoins.objects.TransferType;

public class TransferCommand extends Command<MobCoinsMember> {

	private final MobCoins mobCoins;

	public TransferCommand(MobCoins mobcoins) {
		super("transfer");
		this.mobCoins = mobcoins;
		setAliases(Arrays.asList("opentransfer", "transfermenu"));
	}

	@Override
	public void onPlayerCommand(MobCoinsMember member, String command, String[] args) {
		
		if (args.length > 0) {
			// The first type whose name matches wins, and the search stops there.
			for(TransferType type : MobCoins.getTypeList()) {
				if(type.getName().equalsIgnoreCase(args[0])) {
					new TransferGUI(mobCoins).open(member, type);
					return;
				}
			}
		}
		// Also reached with no arguments, or when no type name matches, in which case the default
		// menu is opened.
		new TransferGUI(mobCoins).open(member);
	}
}
