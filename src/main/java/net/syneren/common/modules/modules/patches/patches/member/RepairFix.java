/*
 * Limits /fix to the forms /fix all and /fix hand, cancelling any other form and replying with a
 * usage hint.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class RepairFix extends Patch {

	public RepairFix() {
		super("RepairFix");
		setEnabledByDefault(true);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
		Player p = e.getPlayer();
		String[] args = e.getMessage().split(" ");
		// After lowercasing, the first word must both start and end with /fix. So /FIX passes,
		// while /fixall fails the endsWith check.
		if (!(args[0].toLowerCase().startsWith("/fix") && args[0].toLowerCase().endsWith("/fix"))) {
			return;
		}
		// A bare /fix (one word) or /fix all now (three words) is cancelled here.
		if (args.length != 2) {
			e.setCancelled(true);
			Util.msg(p, "&c&l(!)&c Type &n/fix all&c or &n/fix hand&c.");
			return;
		}
		if (!args[1].equalsIgnoreCase("all") && !args[1].equalsIgnoreCase("hand")) {
			e.setCancelled(true);
			Util.msg(p, "&c&l(!)&c Type &n/fix all&c or &n/fix hand&c.");
		}
	}
}
