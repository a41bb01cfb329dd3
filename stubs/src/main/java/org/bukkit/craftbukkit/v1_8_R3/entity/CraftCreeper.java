// Stands in for the Minecraft server's implementation (CraftBukkit): a Creeper, which explodes when its fuse burns down.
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

    /** The fuse burns while a player is within 3 blocks (or once lit); burnt down, the creeper explodes (radius 3, 6 when powered) and is gone. */
    @Override
    public void tick() {
        super.tick();
        boolean near = false;
        for (Player player : world.getPlayers()) near |= !player.isDead() && player.getLocation().distanceSquared(location) <= 9;
        if (dead || !getHandle().burnFuse(near)) return;
        org.bukkit.event.entity.ExplosionPrimeEvent prime = new org.bukkit.event.entity.ExplosionPrimeEvent(this, powered ? 6 : 3, false);
        org.bukkit.Bukkit.getPluginManager().callEvent(prime);
        if (prime.isCancelled()) {
            getHandle().resetFuse();
            return;
        }
        org.bukkit.event.entity.EntityExplodeEvent event = new org.bukkit.event.entity.EntityExplodeEvent(this, getLocation(), world.blocksInRadius(location, prime.getRadius()), 1.0F / prime.getRadius());
        org.bukkit.Bukkit.getPluginManager().callEvent(event);
        setDead();
        if (!event.isCancelled()) world.explode(location, prime.getRadius(), event.blockList());
    }

    public boolean isPowered() { return powered; }
    /**
     * Sets the flag without a CreeperPowerEvent, whereas CraftBukkit fires one and keeps the old
     * state if it is cancelled.
     */
    public void setPowered(boolean value) { this.powered = value; }
    public void ignite() { throw new UnsupportedOperationException("igniting creepers came after 1.8"); }
    public void setMaxFuseTicks(int ticks) { throw new UnsupportedOperationException("creeper fuses came after 1.8"); }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityCreeper getHandle() { return (net.minecraft.server.v1_8_R3.EntityCreeper) super.getHandle(); }
}
