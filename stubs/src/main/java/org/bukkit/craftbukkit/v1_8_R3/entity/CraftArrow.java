// Stands in for the Minecraft server's implementation (CraftBukkit): a Arrow (no behaviour of its own beyond its state).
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

public class CraftArrow extends CraftProjectile implements Arrow {
    private int knockbackStrength;
    private boolean critical;

    public CraftArrow(CraftWorld world, Location location) { super(world, location, EntityType.ARROW); }

    protected CraftArrow(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /**
     * Accepts negative values; CraftBukkit rejects them with IllegalArgumentException.
     */
    public void setKnockbackStrength(int knockbackStrength) { this.knockbackStrength = knockbackStrength; }
    public boolean isCritical() { return critical; }
    public void setCritical(boolean critical) { this.critical = critical; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityArrow getHandle() { return (net.minecraft.server.v1_8_R3.EntityArrow) super.getHandle(); }
}
