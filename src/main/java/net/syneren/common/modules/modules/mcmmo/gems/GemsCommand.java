/*
 * Admin command, shared by players and console and also registered under two aliases, that builds
 * a skill gem item for a chosen skill and level count and hands it to an online player. It needs
 * exactly three arguments. The player is resolved by name through Bukkit, and the skill through
 * Skill.getSkill. The value is then passed to getGem to build the item.
 */
package net.syneren.common.modules.modules.mcmmo.gems;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.mcmmo.manager.Skill;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GemsCommand extends Command {



	public GemsCommand() {
		super("mcmmogem");
		// Either alias reaches the same handler as the main command name.
		setAliases(Arrays.asList("mcmmogems", "mcmmowithdraw"));
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		onConsoleCommand(member, label, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String label, String[] args) {
		if(!s.hasPermission("jartex.mcmmogem.commands")) {
			s.msg("&c&l(!)&c You do not have permission.");
			return true;
		}
		if (args.length != 3) {
			// The usage hint echoes the label that was typed, so an alias appears in it as
			// entered.
			s.msg("{prefix}&e/" + label + " [member] [skill] [amount]");
			return true;
		}
		Player target = Bukkit.getPlayer(args[0]);
		if (target == null) {
			s.msg("{prefix}Player cannot be foun.");
			return true;
		}
		Skill skill = Skill.getSkill(args[1]);
		if (skill == null) {
			s.msg("{prefix}Skill doesn't exists.");
			return true;
		}
		int value;
		try {
			// Any exception during parsing gives the whole-number message; no sign check follows,
			// so the parsed value reaches getGem as typed.
			value = Integer.valueOf(args[2]);
		} catch(Exception e) {
			s.msg("&c&l(!)&c The amount must be a whole number.");
			return true;
		}
		ItemStack skillGem = skill.getGem(value);
		// The item is added directly to the target's inventory, and anything that does not fit is
		// dropped at the target's location.
		Util.giveItemStack(target.getPlayer(), skillGem);
		s.msg("&a&l(!)&a You gave " + target.getName() + " a skill gem with a value of " + 
				Util.format(value) + " " + skill.getName() 
				+ " level" + (value == 1 ? "" : "s") + ".");
		return true;
	}

}
