/*
 * Listener that stops combat-tagged members from walking out of a zone. It acts only on ordinary
 * movement, only when leaving a zone whose priority is exactly 999, and only when the zone
 * module's settings enable the combat-switch cancel. When all of these hold, the leave event is
 * cancelled and the member is told why.
 */
package net.syneren.common.modules.modules.zone;

import net.syneren.common.Core;
import net.syneren.common.listeners.region.MovementWay;
import net.syneren.common.modules.modules.zone.events.ZoneLeaveEvent;
import net.jartex.combatlog.combat.CombatManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CombatTagHook implements Listener {

	@EventHandler
	public void onZoneLeave(ZoneLeaveEvent event) {
		if (event.getMovementWay() != MovementWay.MOVE) {
			return;
		}

		Zone zone = event.getZone();
		if (zone.getPriority() != 999) {
			return;
		}

		ZoneMember member = event.getMember();
		if (CombatManager.isTagged(member.getName()) && Core.getModuleManager().get(ZoneModule.class).getSettings()
				.isCancelCombatSwitch()
		) {
			event.setCancelled(true);
			member.msg("&c&l(!)&c You cannot switch zones if you are in combat!");
		}
	}

}
