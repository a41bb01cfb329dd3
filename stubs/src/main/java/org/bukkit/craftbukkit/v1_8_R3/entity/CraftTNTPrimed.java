// Stands in for the Minecraft server's implementation (CraftBukkit): lit TNT that explodes when its fuse runs out.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.TNTPrimed;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.ExplosionPrimeEvent;

public class CraftTNTPrimed extends CraftEntity implements TNTPrimed {
    private Entity source;
    private int fuseTicks = 80;
    private float yieldValue = 4;
    private boolean incendiary;

    public CraftTNTPrimed(CraftWorld world, Location location, Entity source) {
        super(world, location, EntityType.PRIMED_TNT);
        this.source = source;
    }

    @Override
    public void tick() {
        super.tick();
        if (dead || --fuseTicks > 0) return;
        setDead();
        ExplosionPrimeEvent prime = new ExplosionPrimeEvent(this, yieldValue, incendiary);
        Bukkit.getPluginManager().callEvent(prime);
        if (prime.isCancelled()) return;
        List<Block> blocks = world.blocksInRadius(location, prime.getRadius());
        EntityExplodeEvent event = new EntityExplodeEvent(this, getLocation(), blocks, 1.0F / prime.getRadius());
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) world.explode(location, prime.getRadius(), event.blockList());
    }

    public Entity getSource() { return source; }
    public void setSource(Entity source) { this.source = source; }
    public void setYield(float yield) { yieldValue = yield; }
    public void setIsIncendiary(boolean isIncendiary) { incendiary = isIncendiary; }

    // ---- NMS-facing members (added by the NMS stand-in) ----

    @Override
    public net.minecraft.server.v1_8_R3.EntityTNTPrimed getHandle() { return (net.minecraft.server.v1_8_R3.EntityTNTPrimed) super.getHandle(); }
}
