// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftWorld; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_18_R2;

import net.minecraft.server.level.WorldServer;

public class CraftWorld {
    /**
     * Always throws, unlike CraftBukkit, which returns the server's world object.
     */
    public WorldServer getHandle() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
