// Stands in for the Minecraft server's implementation (CraftBukkit): a falling block, which falls until it lands on a solid block.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.util.Vector;

public class CraftFallingBlock extends CraftEntity implements FallingBlock {
    private final Material material;
    private final byte data;
    private boolean dropItem = true;

    public CraftFallingBlock(CraftWorld world, Location location, Material material, byte data) {
        super(world, location, EntityType.FALLING_BLOCK);
        this.material = material;
        this.data = data;
    }

    /** One tick of its fall (gravity 0.04, air 2 %); on a solid block it lands and becomes that block again (EntityChangeBlockEvent), and is gone. */
    @Override
    public void tick() {
        super.tick();
        if (dead) return;
        Vector velocity = getVelocity().subtract(new Vector(0, 0.04, 0)).multiply(0.98);
        Location next = location.clone().add(velocity);
        if (next.getY() < 0) {
            setDead();
        } else if (next.getBlock().getType().isSolid()) {
            Block block = world.getBlockAt(next.getBlockX(), next.getBlockY() + 1, next.getBlockZ());
            EntityChangeBlockEvent event = new EntityChangeBlockEvent(this, block, material, data);
            Bukkit.getPluginManager().callEvent(event);
            setDead();
            if (!event.isCancelled()) {
                block.setType(material);
                block.setData(data);
            }
        } else {
            location = next;
            setVelocity(velocity);
        }
    }

    public Material getMaterial() { return material; }
    public byte getBlockData() { return data; }
    /**
     * Only stored: this stub never drops an item, while the server drops one when the block cannot
     * be placed.
     */
    public boolean getDropItem() { return dropItem; }
    public void setDropItem(boolean drop) { dropItem = drop; }
}
