/*
 * Listener that handles combat-tagged members entering the region with id bossworld_portal. It
 * cancels the region-enter event, sends a message, and on a scheduled task pushes the member back.
 */
package net.syneren.common.modules.modules.zone;

import net.syneren.common.Core;
import net.syneren.common.core.Region;
import net.syneren.common.listeners.region.events.RegionEnterEvent;
import net.syneren.common.member.interfaces.Member;
import net.jartex.combatlog.combat.CombatManager;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PortalTeleportHook implements Listener {

	@EventHandler
	public void onRegionEnter(RegionEnterEvent event) {
		Region region = event.getRegion();

		if (!region.getId().equals("bossworld_portal")) {
			return;
		}

		Member member = event.getMember();

		if (CombatManager.isTagged(member.getName())) {
			event.setCancelled(true);
			member.msg("&c&l(!)&c You cannot use this portal if you are in combat!");

			Location from = event.getFrom();
			Location to = event.getTo();

			// push the player back out of the portal region
			Core.getScheduler().runTask(() -> {
				// The push points from the destination back toward the start and is normalized to
				// length 1, then Y is set to 0.4 for a small upward hop; for example, moving from
				// x=10 to x=11 gives a velocity of (-1, 0.4, 0).
				member.setVelocity(from.toVector().subtract(to.toVector()).normalize().setY(0.4));
			});
		}
	}

}
