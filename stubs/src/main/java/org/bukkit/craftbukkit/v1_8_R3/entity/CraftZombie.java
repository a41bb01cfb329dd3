// Stands in for the Minecraft server's implementation (CraftBukkit): a Zombie (no behaviour of its own beyond its state).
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

public class CraftZombie extends CraftMonster implements Zombie {
    private boolean baby;
    private boolean villager;

    public CraftZombie(CraftWorld world, Location location) { super(world, location, EntityType.ZOMBIE); }

    protected CraftZombie(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    public boolean isBaby() { return baby; }
    public void setBaby(boolean flag) { this.baby = flag; }
    public void setVillager(boolean flag) { this.villager = flag; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityZombie getHandle() { return (net.minecraft.server.v1_8_R3.EntityZombie) super.getHandle(); }
}
