/*
 * Cancels Matrix violation events for a player whose vehicle carries the fly-teleport metadata
 * key, so movement driven by a running FlyTeleportTask is not flagged. Only the vehicle is
 * checked, since the task tags its armor stand, not the player.
 */
package net.syneren.common.modules.modules.flyteleport.listener;

import me.rerere.matrix.api.events.PlayerViolationEvent;

import net.syneren.common.modules.modules.flyteleport.FlyTeleportModule;
import net.syneren.common.utils.helper.metadata.Metadata;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class AntiCheatListener implements Listener {

	private final FlyTeleportModule module;

	public AntiCheatListener(FlyTeleportModule module) {
		this.module = module;
	}

	@EventHandler
	public void onViolate(PlayerViolationEvent event) {
		Entity vehicle = event.getPlayer().getVehicle();
		if (vehicle != null && Metadata.provide(vehicle).has(module.getMetadata())) {
			event.setCancelled(true);
		}
	}
}
