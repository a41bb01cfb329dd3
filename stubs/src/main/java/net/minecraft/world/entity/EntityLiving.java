// Compile-only stand-in for the Minecraft 1.18/1.19 server's living entity; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity;

public class EntityLiving extends Entity {
    public float ev() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public float ew() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
