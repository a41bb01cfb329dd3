/*
 * Replaces spawn destinations with per-world redirect locations held by SpawnRedirectModule. For
 * Essentials spawn teleports, the target is swapped inside the event. A Bukkit respawn is followed
 * by a separate teleport one tick later. Players whose current world has no redirect are left
 * untouched.
 */
package net.syneren.common.modules.modules.spawnredirect;

import net.syneren.common.Core;
import net.syneren.common.utils.LazyLocation;
import net.ess3.api.events.UserTeleportSpawnEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class SpawnRedirectListener implements Listener {

    private final SpawnRedirectModule module;

    public SpawnRedirectListener(SpawnRedirectModule module) {
        this.module = module;
    }

    @EventHandler
    public void onSpawn(UserTeleportSpawnEvent e) {
        LazyLocation redirect = module.getRedirect(e.getUser());
        if (redirect == null) {
            return;
        }
        e.setSpawn(redirect.getLocation());
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        LazyLocation redirect = module.getRedirect(e.getPlayer());
        if (redirect == null) {
            return;
        }
        // Deferred by one tick so that the teleport runs after the respawn handling has finished.
        Core.getScheduler().runTaskLater(() -> e.getPlayer().teleport(redirect.getLocation()), 1L);
    }

}
