/*
 * Module that owns the metadata key marking the armor stands used by running FlyTeleportTask
 * instances, and registers the flyteleport command and listeners. The key is shared state: the
 * task stores itself under it on its stand, while the listeners here and AntiCheatListener check
 * it on a player's vehicle. That check tells a fly-teleport ride apart from ordinary riding.
 */
package net.syneren.common.modules.modules.flyteleport;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.flyteleport.commands.FlyTeleportCommand;
import net.syneren.common.modules.modules.flyteleport.listener.AntiCheatListener;
import net.syneren.common.modules.modules.flyteleport.task.FlyTeleportTask;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.helper.metadata.MetadataKey;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class FlyTeleportModule extends CommonModule {

	private final MetadataKey<FlyTeleportTask> metadata = MetadataKey.create("flyteleport", FlyTeleportTask.class);

	@Override
	public ModuleConfig setupConfig() {
		return new FlyTeleportModuleConfig(this);
	}

	@Override
	public void onEnable() {
		registerCommand(new FlyTeleportCommand("flyteleport", this));

		// The Matrix listener is registered only when that plugin is loaded, because it handles
		// Matrix's own event class.
		if (Bukkit.getServer().getPluginManager().getPlugin("Matrix") != null) {
			registerListener(new AntiCheatListener(this));
			log("Hooked into Matrix");
		}

		registerListener(new Listener() {
			@EventHandler
			public void onDamage(EntityDamageEvent event) {
				// Cancels suffocation damage for any entity whose vehicle carries the key, so a
				// rider moved along the arc takes no suffocation damage.
				if (event.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION) {
					if (event.getEntity().getVehicle() != null) {
						if (Metadata.provide(event.getEntity().getVehicle()).has(metadata)) {
							event.setCancelled(true);
						}
					}
				}
			}

			// Runs at LOWEST priority, the first handler slot for the event. A player who quits in
			// mid-flight is teleported to the flight's destination rather than left somewhere on
			// the arc.
			@EventHandler(priority = EventPriority.LOWEST)
			public void onDamage(PlayerQuitEvent event) {
				if (event.getPlayer().getVehicle() != null) {
					Metadata.provide(event.getPlayer().getVehicle()).get(metadata).ifPresent(task -> {
						event.getPlayer().teleport(task.getDestination());
					});
				}
			}
		});
	}

	@Override
	public void onDisable() {
	}

	public MetadataKey<FlyTeleportTask> getMetadata() {
		return metadata;
	}
}
