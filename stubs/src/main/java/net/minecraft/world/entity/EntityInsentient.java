// Compile-only stand-in for the Minecraft 1.18/1.19 server's mob; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.navigation.NavigationAbstract;

public class EntityInsentient extends EntityLiving {
    public NavigationAbstract D() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public NavigationAbstract B() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
