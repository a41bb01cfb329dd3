// Stands in for the Minecraft server's implementation (CraftBukkit): a Fireball (no behaviour of its own beyond its state).
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.*;
import org.bukkit.DyeColor;
import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.*;
import org.bukkit.entity.Skeleton.SkeletonType;
import org.bukkit.entity.Villager.Profession;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;
import org.bukkit.Material;

public abstract class CraftFireball extends CraftProjectile implements Fireball {
    private float yieldValue;
    private boolean incendiary;

    protected CraftFireball(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /**
     * Stores the vector unchanged as velocity; CraftBukkit sets the fireball's acceleration from
     * the normalized direction.
     */
    public void setDirection(Vector direction) { setVelocity(direction); }
    public Vector getDirection() { return getVelocity(); }
    public void setYield(float yield) { this.yieldValue = yield; }
    public void setIsIncendiary(boolean isIncendiary) { incendiary = isIncendiary; }
}
