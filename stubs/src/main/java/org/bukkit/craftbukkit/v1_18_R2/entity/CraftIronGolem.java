// Compile-only stand-in for the Minecraft 1.18/1.19 server's CraftBukkit CraftIronGolem; this server runs 1.8, so nothing calls it.
package org.bukkit.craftbukkit.v1_18_R2.entity;

import net.minecraft.world.entity.animal.EntityIronGolem;

public class CraftIronGolem {
    /**
     * Always throws, unlike CraftBukkit, which returns the wrapped server golem.
     */
    public EntityIronGolem getHandle() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
