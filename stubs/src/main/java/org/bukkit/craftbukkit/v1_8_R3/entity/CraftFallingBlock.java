// Stands in for the Minecraft server's implementation (CraftBukkit): a falling block.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;

public class CraftFallingBlock extends CraftEntity implements FallingBlock {
    private final Material material;
    private final byte data;
    private boolean dropItem = true;

    public CraftFallingBlock(CraftWorld world, Location location, Material material, byte data) {
        super(world, location, EntityType.FALLING_BLOCK);
        this.material = material;
        this.data = data;
    }

    public Material getMaterial() { return material; }
    public byte getBlockData() { return data; }
    public boolean getDropItem() { return dropItem; }
    public void setDropItem(boolean drop) { dropItem = drop; }
}
