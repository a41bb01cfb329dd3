/*
 * Handles the admin command that hands out tray pickaxes: "give <member> <level> [amount]" looks
 * up an online player, caps the level at 3 and gives the item built by getPickaxe. No argument,
 * "help" or "?" prints usage, and other subcommands do nothing.
 */
package net.syneren.common.modules.modules.specials.tray;

import java.util.Collections;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TrayPickaxeCommand extends Command {
	
	private TrayPickaxe trayPickaxe;
	
	public TrayPickaxeCommand(TrayPickaxe trayPickaxe) {
		super("admintraypickaxe");
		setAliases(Collections.singletonList("traypickaxe"));
		this.trayPickaxe = trayPickaxe;
	}

	@Override
	public void onPlayerCommand(Member member, String cmdLabel, String[] args) {
		// Players and console share one path; the player is passed on as the Sender.
		onConsoleCommand(member, cmdLabel, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String cmdLabel, String[] args) {
		String arg1 = args.length > 0 ? args[0] : null;
		
		if(arg1 == null || arg1.equalsIgnoreCase("help") || arg1.equalsIgnoreCase("?")) {
			s.msg("&e&l&nTray Pickaxe Commands");
			s.msg("");
			s.msg("&e/" + cmdLabel + " give <member> <level> [amount]");
			s.msg("&fGive a member a tray pickaxe.");

			return true;
		}
		
		if(arg1.equalsIgnoreCase("give")) {

			if(args.length < 3) {
				s.msg("{prefix}/" + cmdLabel + " give <member> <level> [amount]");
				return true;
			}
			
			Player target = Bukkit.getPlayer(args[1]);
			
			if(target == null) {
				Util.msg(s, "{prefix}" + args[1] + " is not online.");
				return true;
			}
			
			int amount = 1;
			if(args.length > 3) {
				try{
					// A bad amount is ignored and the default of 1 stays, unlike a bad level,
					// which aborts with a message.
					amount = Integer.parseInt(args[3]);
				}catch(NumberFormatException ignored) {}
			}
			
			int level = 1;
			try {
				level = Integer.parseInt(args[2]);
				
				if(level > 3) {
					level = 3;
				}
			}catch(NumberFormatException ex) {
				Lang.NOT_A_NUMBER.send(s);
				return true;
			}
			
			Item.giveItemStack(target, trayPickaxe.getPickaxe(amount, level));
		}
		return true;
	}

}
