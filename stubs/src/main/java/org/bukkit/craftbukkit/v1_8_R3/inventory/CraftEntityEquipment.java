// Stands in for the Minecraft server's implementation (CraftBukkit): what a mob holds and wears.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.entity.Entity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class CraftEntityEquipment implements EntityEquipment {
    private final Entity holder;
    private final ItemStack[] slots = new ItemStack[5];
    private final float[] dropChances = {0.085F, 0.085F, 0.085F, 0.085F, 0.085F};

    public CraftEntityEquipment(Entity holder) { this.holder = holder; }

    /**
     * Returns the stored stack itself, or null for an empty slot, whereas CraftBukkit returns a
     * copy, and an air stack for an empty slot.
     */
    private ItemStack get(int i) { return slots[i] == null ? null : slots[i]; }
    private void set(int i, ItemStack item) { slots[i] = item == null ? null : item.clone(); }

    public ItemStack getItemInHand() { return get(0); }
    public void setItemInHand(ItemStack stack) { set(0, stack); }
    public ItemStack getHelmet() { return get(4); }
    public void setHelmet(ItemStack helmet) { set(4, helmet); }
    public ItemStack getChestplate() { return get(3); }
    public void setChestplate(ItemStack chestplate) { set(3, chestplate); }
    public ItemStack getLeggings() { return get(2); }
    public void setLeggings(ItemStack leggings) { set(2, leggings); }
    public ItemStack getBoots() { return get(1); }
    public void setBoots(ItemStack boots) { set(1, boots); }
    public ItemStack[] getArmorContents() { return new ItemStack[] {get(1), get(2), get(3), get(4)}; }

    public void setArmorContents(ItemStack[] items) {
        for (int i = 0; i < 4; i++) set(i + 1, items != null && i < items.length ? items[i] : null);
    }

    public void clear() {
        for (int i = 0; i < slots.length; i++) slots[i] = null;
    }

    public void setItemInHandDropChance(float chance) { dropChances[0] = chance; }
    public void setHelmetDropChance(float chance) { dropChances[4] = chance; }
    public void setChestplateDropChance(float chance) { dropChances[3] = chance; }
    public void setLeggingsDropChance(float chance) { dropChances[2] = chance; }
    public void setBootsDropChance(float chance) { dropChances[1] = chance; }
    public Entity getHolder() { return holder; }
}
