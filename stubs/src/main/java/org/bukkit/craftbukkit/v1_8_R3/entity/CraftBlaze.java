// Stands in for the Minecraft server's implementation (CraftBukkit): a Blaze, which shoots small fireballs at players near it.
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

public class CraftBlaze extends CraftMonster implements Blaze {
    public CraftBlaze(CraftWorld world, Location location) { super(world, location, EntityType.BLAZE); }

    protected CraftBlaze(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /** Every 100 ticks it shoots a small fireball at the nearest player within 16 blocks. */
    @Override
    public void tick() {
        super.tick();
        if (getTicksLived() % 100 == 0) shootNearest(Player.class, 16, SmallFireball.class);
    }
}
