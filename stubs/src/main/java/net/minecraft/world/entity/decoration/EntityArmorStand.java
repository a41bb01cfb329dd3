// Compile-only stand-in for the Minecraft 1.18/1.19 server's armor stand; this server runs 1.8, so nothing calls it.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.level.World;

public class EntityArmorStand extends EntityLiving {
    /**
     * Ignores world and coordinates, unlike the server's constructor, which places the stand
     * there.
     */
    public EntityArmorStand(World world, double x, double y, double z) {
    }
}
