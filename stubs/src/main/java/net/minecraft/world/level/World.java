// Compile-only stand-in for the Minecraft 1.18/1.19 server's world; this server runs 1.8, so nothing calls it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;

public class World {
    public void a(Entity entity, byte status) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
