// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftPlayer; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.server.level.EntityPlayer;

public class CraftPlayer {
    /**
     * Always throws, unlike CraftBukkit, which returns the wrapped server player.
     */
    public EntityPlayer getHandle() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
