// Stands in for the Minecraft server's implementation (CraftBukkit): a Firework (no behaviour of its own beyond its state).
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

public class CraftFirework extends CraftEntity implements Firework {
    private FireworkMeta fireworkMeta = (FireworkMeta) org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemFactory.instance().getItemMeta(Material.FIREWORK);

    public CraftFirework(CraftWorld world, Location location) { super(world, location, EntityType.FIREWORK); }

    protected CraftFirework(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    /**
     * Returns the stored meta itself, so edits show without setFireworkMeta; CraftBukkit returns a
     * copy.
     */
    public FireworkMeta getFireworkMeta() { return fireworkMeta; }
    public void setFireworkMeta(FireworkMeta meta) { this.fireworkMeta = meta; }
    /**
     * Removes it at once with no explosion; CraftBukkit zeroes its lifespan so it explodes next
     * tick.
     */
    public void detonate() { remove(); }
}
