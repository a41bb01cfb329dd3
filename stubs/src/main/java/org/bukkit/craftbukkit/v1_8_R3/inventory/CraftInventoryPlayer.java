// Stands in for the Minecraft server's implementation (CraftBukkit): a player's own inventory.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory, EntityEquipment {
    private int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity owner) { super(owner, InventoryType.PLAYER, 40, "container.inventory"); }

    @Override
    public int getSize() { return 36; }

    @Override
    public ItemStack getItem(int index) { return index >= 36 ? armor(index) : super.getItem(index); }

    private ItemStack armor(int index) { return items[index] == null || items[index].getType() == org.bukkit.Material.AIR ? null : items[index]; }

    /**
     * Only the stored item changes here; CraftBukkit's player inventory also sends the changed
     * slot's contents to the player's client.
     */
    @Override
    public void setItem(int index, ItemStack item) {
        if (index >= 36) items[index] = item == null || item.getType() == org.bukkit.Material.AIR ? null : item.clone();
        else super.setItem(index, item);
    }

    public ItemStack[] getArmorContents() { return new ItemStack[] {getItem(36), getItem(37), getItem(38), getItem(39)}; }
    public ItemStack getHelmet() { return getItem(39); }
    public ItemStack getChestplate() { return getItem(38); }
    public ItemStack getLeggings() { return getItem(37); }
    public ItemStack getBoots() { return getItem(36); }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < 4; i++) setItem(36 + i, items != null && i < items.length ? items[i] : null);
    }

    public void setHelmet(ItemStack helmet) { setItem(39, helmet); }
    public void setChestplate(ItemStack chestplate) { setItem(38, chestplate); }
    public void setLeggings(ItemStack leggings) { setItem(37, leggings); }
    public void setBoots(ItemStack boots) { setItem(36, boots); }
    /** An empty hand is an AIR stack, never null, as on the server. */
    public ItemStack getItemInHand() {
        ItemStack item = getItem(heldItemSlot);
        return item == null ? new ItemStack(org.bukkit.Material.AIR) : item;
    }
    public void setItemInHand(ItemStack stack) { setItem(heldItemSlot, stack); }
    public void setItemInMainHand(ItemStack item) { setItemInHand(item); }
    public ItemStack getItemInOffHand() { throw new UnsupportedOperationException("the off hand came after 1.8"); }
    public void setItemInOffHand(ItemStack item) { throw new UnsupportedOperationException("the off hand came after 1.8"); }
    public int getHeldItemSlot() { return heldItemSlot; }

    /**
     * The slot is only stored here; CraftBukkit also sends the new held slot to the player's
     * client.
     */
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }

    @Override
    public HumanEntity getHolder() { return (HumanEntity) holder; }

    // a player's equipment is this inventory, whose items never drop by chance
    public void setItemInHandDropChance(float chance) { throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory"); }
    public void setHelmetDropChance(float chance) { throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory"); }
    public void setChestplateDropChance(float chance) { throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory"); }
    public void setLeggingsDropChance(float chance) { throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory"); }
    public void setBootsDropChance(float chance) { throw new UnsupportedOperationException("Cannot set drop chance for PlayerInventory"); }

    @Override
    public void clear() {
        super.clear();
        setArmorContents(null);
    }
}
