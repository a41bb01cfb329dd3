// Stands in for the Minecraft server's implementation (CraftBukkit): a dropped item lying in the world.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerPickupItemEvent;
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
        else if (!dead) pickUp();
    }

    /** A player standing on the item takes what fits in its inventory (PlayerPickupItemEvent first). */
    private void pickUp() {
        for (Player player : world.getPlayers()) {
            Location at = player.getLocation();
            double dy = location.getY() - at.getY();
            if (player.isDead() || Math.abs(location.getX() - at.getX()) > 1.3 || Math.abs(location.getZ() - at.getZ()) > 1.3 || dy < -0.5 || dy > 2.3) continue;
            int fits = 0;
            for (ItemStack slot : player.getInventory().getContents()) {
                if (slot == null) fits += item.getMaxStackSize();
                else if (slot.isSimilar(item)) fits += Math.max(0, slot.getMaxStackSize() - slot.getAmount());
            }
            if (fits <= 0) continue;
            int remaining = Math.max(0, item.getAmount() - fits);
            PlayerPickupItemEvent event = new PlayerPickupItemEvent(player, this, remaining);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled() || dead) continue;
            ItemStack taken = item.clone();
            taken.setAmount(item.getAmount() - remaining);
            player.getInventory().addItem(taken);
            if (remaining == 0) {
                setDead();
                return;
            }
            item.setAmount(remaining);
        }
    }

    @Override
    public String toString() { return "CraftItem{id=" + getEntityId() + ",item=" + item + '}'; }
}
