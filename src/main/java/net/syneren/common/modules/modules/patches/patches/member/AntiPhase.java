/*
 * Sends any player who moves below block Y 0 to the spawn of the world named "world", with a
 * message; disabled by default. The teleport goes through 1.8 server internals instead of
 * Player.teleport. It skips dead, disconnected or passenger-carrying players, dismounts the player
 * and closes any open container. It then teleports through the player's connection within one
 * world, or moves the player into the target world's dimension through the server's player list.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;
import net.minecraft.server.v1_8_R3.EntityPlayer;
import net.minecraft.server.v1_8_R3.WorldServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerMoveEvent;

public class AntiPhase extends Patch {

    public AntiPhase() {
        super("antiphase");
        setEnabledByDefault(false);
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Location to = event.getTo();

        // For example, a Y of -0.5 gives a block Y of -1 and triggers the return to spawn, while
        // any Y of 0 or above returns here.
        if (to.getBlockY() >= 0) return;

        Player player = event.getPlayer();

        Util.msg(player, "&c&l(!)&c You've been sent to spawn, you cannot do this.");
        nmsTp(player, Bukkit.getWorld("world").getSpawnLocation());
    }

    public void nmsTp(Player target, Location location) {
        // Defaults avoidSuffocation to true; it is only used for moves between worlds.
        nmsTp(target, location, true);
    }

    public void nmsTp(Player target, Location location, boolean avoidSuffocation) {
        CraftPlayer player = (CraftPlayer) target;
        EntityPlayer entity = player.getHandle();
        // Dead players are skipped silently, as are players whose connection is missing or closed.
        if ((player.getHealth() == 0.0D) || (entity.dead)) {
            return;
        }
        if ((entity.playerConnection == null) || (entity.playerConnection.isDisconnected())) {
            return;
        }

        // A player carrying a passenger is not moved at all.
        if (entity.passenger != null) return;

        Location from = player.getLocation();

        // Dismounts the player from anything they ride before moving them.
        entity.mount(null);

        WorldServer fromWorld = ((CraftWorld) from.getWorld()).getHandle();
        WorldServer toWorld = ((CraftWorld) location.getWorld()).getHandle();
        // Closes any open container other than the player's own inventory before the move.
        if (player.getHandle().activeContainer != player.getHandle().defaultContainer) {
            player.getHandle().closeInventory();
        }
        // In the same world only the connection-level teleport is needed; otherwise the server's
        // player list moves the player across dimensions.
        if (fromWorld == toWorld) {
            entity.playerConnection.teleport(location);
        } else {
            CraftServer server = (CraftServer) player.getServer();
            server.getHandle().moveToWorld(entity, toWorld.dimension, true, location, avoidSuffocation);
        }
    }
}
