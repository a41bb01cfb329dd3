// Stands in for the Minecraft server's implementation (CraftBukkit): a dropped item lying in the world.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {
    private ItemStack item;
    private int pickupDelay = 10;

    public CraftItem(CraftWorld world, Location location, ItemStack item) {
        super(world, location, EntityType.DROPPED_ITEM);
        this.item = item;
    }

    public ItemStack getItemStack() { return item; }
    public void setItemStack(ItemStack stack) { item = stack == null ? null : stack.clone(); }
    private boolean skipHopperCheck;

    public boolean isSkipHopperCheck() { return skipHopperCheck; }
    public void setSkipHopperCheck(boolean skip) { skipHopperCheck = skip; }
    public void setPickupDelay(int delay) { pickupDelay = delay; }

    @Override
    public void tick() {
        super.tick();
        if (pickupDelay > 0) pickupDelay--;
    }

    @Override
    public String toString() { return "CraftItem{id=" + getEntityId() + ",item=" + item + '}'; }
}
