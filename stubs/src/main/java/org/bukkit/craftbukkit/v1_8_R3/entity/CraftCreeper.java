// Stands in for the Minecraft server's implementation (CraftBukkit): a Creeper (no behaviour of its own beyond its state).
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

public class CraftCreeper extends CraftMonster implements Creeper {
    private boolean powered;

    public CraftCreeper(CraftWorld world, Location location) { super(world, location, EntityType.CREEPER); }

    protected CraftCreeper(CraftWorld world, Location location, EntityType type) { super(world, location, type); }

    public boolean isPowered() { return powered; }
    public void setPowered(boolean value) { this.powered = value; }
    public void ignite() { throw new UnsupportedOperationException("igniting creepers came after 1.8"); }
    public void setMaxFuseTicks(int ticks) { throw new UnsupportedOperationException("creeper fuses came after 1.8"); }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityCreeper getHandle() { return (net.minecraft.server.v1_8_R3.EntityCreeper) super.getHandle(); }
}
