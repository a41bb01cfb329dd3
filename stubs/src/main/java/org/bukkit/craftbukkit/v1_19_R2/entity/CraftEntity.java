// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftEntity; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_19_R2.entity;

import net.minecraft.world.entity.Entity;

public class CraftEntity {
    /**
     * Always throws, unlike CraftBukkit, which returns the wrapped server entity.
     */
    public Entity getHandle() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
