// Compile-only stand-in for the Minecraft 1.18/1.19 server's entity; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.level.World;

/**
 * Each method here throws UnsupportedOperationException, unlike the server's entity, whose
 * getBukkitEntity returns its Bukkit wrapper.
 */
public class Entity {
    public World s;

    public void b(double x, double y, double z, float yaw, float pitch) {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public int ae() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public DataWatcher ai() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public int ah() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public DataWatcher al() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }

    public org.bukkit.entity.Entity getBukkitEntity() {
        throw new UnsupportedOperationException("1.18/1.19 server only");
    }
}
