// Stand-in for the Minecraft 1.8.8 server's list of online players.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;

public class PlayerList {
    private final CraftServer server;

    public PlayerList(CraftServer server) {
        this.server = server;
    }

    public CraftServer getServer() {
        return server;
    }

    /**
     * Moves the player to the location in another world.
     */
    public EntityPlayer moveToWorld(EntityPlayer player, int dimension, boolean keepData, Location location, boolean avoidSuffocation) {
        player.getBukkitEntity().teleport(location);
        return player;
    }
}
