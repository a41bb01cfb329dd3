// Stands in for the Minecraft server's implementation (CraftBukkit): a Snowman, which throws snowballs at monsters near it.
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

public class CraftSnowman extends CraftGolem implements Snowman {
    public CraftSnowman(CraftWorld world, Location location) { super(world, location, EntityType.SNOWMAN); }

    protected CraftSnowman(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /** Every 20 ticks it throws a snowball at the nearest monster within 10 blocks. */
    @Override
    public void tick() {
        super.tick();
        if (getTicksLived() % 20 == 0) shootNearest(Monster.class, 10, Snowball.class);
    }
}
