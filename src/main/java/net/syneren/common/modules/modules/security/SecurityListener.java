/*
 * Rejects logins whose UUID differs from the offline-mode UUID derived from the player's name. In
 * the async pre-login stage it also rejects a login whose UUID already belongs to an online
 * player. Both checks run at LOWEST priority, and the kick handler cancels any kick whose reason
 * equals the already-playing message.
 */
package net.syneren.common.modules.modules.security;

import com.google.common.base.Charsets;

import java.util.UUID;

import net.syneren.common.utils.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerLoginEvent;

public class SecurityListener implements Listener {

    private Security security;

    public SecurityListener(Security security) {
        this.security = security;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void uuidSpoofFix(PlayerLoginEvent e) {
        Player player = e.getPlayer();

        UUID uuid = player.getUniqueId();
        // An offline-mode UUID is the name-based UUID of "OfflinePlayer:" plus the name in UTF-8,
        // so a player must carry exactly the UUID derived from that string.
        UUID uuidFetch = UUID.nameUUIDFromBytes(("OfflinePlayer:" + player.getName()).getBytes(Charsets.UTF_8));

        if (!uuidFetch.equals(uuid)) {
            e.disallow(PlayerLoginEvent.Result.KICK_OTHER, this.security.getUuidSpoofed());
        }
    }

    @EventHandler
    public void onPlayerKick(PlayerKickEvent event) {
        if (event.getReason().equals(this.security.getAlreadyPlaying())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void alreadyPlayingFix(AsyncPlayerPreLoginEvent e) {
        UUID uuid = e.getUniqueId();
        UUID uuidFetch = UUID.nameUUIDFromBytes(("OfflinePlayer:" + e.getName()).getBytes(Charsets.UTF_8));

        if (!uuidFetch.equals(uuid)) {
            e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, this.security.getUuidSpoofed());
            return;
        }

        // This is reached only when the UUID matches the derived one; an online player holding
        // that UUID means the same name is already playing.
        Player player = Bukkit.getServer().getPlayer(uuid);
        if (player != null) {
            Logger.debug(e.getAddress().getHostAddress() + " tried to login into " + player.getName() + " (" + player.getAddress().getAddress().getHostAddress() + ')');
            e.disallow(AsyncPlayerPreLoginEvent.Result.KICK_OTHER, this.security.getAlreadyPlaying());
        }
    }

}
