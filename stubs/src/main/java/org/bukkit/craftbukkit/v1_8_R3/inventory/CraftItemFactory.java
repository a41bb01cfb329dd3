// Stands in for the Minecraft server's implementation (CraftBukkit): which item meta each material gets.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFactory implements ItemFactory {
    private static final CraftItemFactory INSTANCE = new CraftItemFactory();

    private CraftItemFactory() {
    }

    public static CraftItemFactory instance() { return INSTANCE; }

    public ItemMeta getItemMeta(Material material) {
        switch (material) {
            case AIR: return null;
            case SKULL_ITEM: return new CraftMetaSkull();
            case ENCHANTED_BOOK: return new CraftMetaEnchantedBook();
            case POTION: return new CraftMetaPotion();
            case WRITTEN_BOOK: case BOOK_AND_QUILL: return new CraftMetaBook();
            case LEATHER_HELMET: case LEATHER_CHESTPLATE: case LEATHER_LEGGINGS: case LEATHER_BOOTS: return new CraftMetaLeatherArmor();
            case FIREWORK_CHARGE: return new CraftMetaCharge();
            case FIREWORK: return new CraftMetaFirework();
            case MOB_SPAWNER: case CHEST: case TRAPPED_CHEST: case FURNACE: case DISPENSER: case DROPPER: case HOPPER: case SIGN:
                return new CraftMetaBlockState(material == Material.SIGN ? Material.SIGN_POST : material);
            // Maps and banners also get this plain meta, where CraftBukkit gives them map meta and
            // banner meta.
            default: return new CraftMetaItem();
        }
    }

    public boolean isApplicable(ItemMeta meta, ItemStack stack) { return stack != null && isApplicable(meta, stack.getType()); }

    public boolean isApplicable(ItemMeta meta, Material material) {
        if (meta == null || material == Material.AIR) return false;
        ItemMeta fresh = getItemMeta(material);
        return meta.getClass() == fresh.getClass() || meta.getClass() == CraftMetaItem.class;
    }

    public boolean equals(ItemMeta meta1, ItemMeta meta2) {
        if (meta1 == meta2) return true;
        if (meta1 == null) return ((CraftMetaItem) meta2).isEmpty();
        if (meta2 == null) return ((CraftMetaItem) meta1).isEmpty();
        return meta1.equals(meta2);
    }

    public ItemMeta asMetaFor(ItemMeta meta, ItemStack stack) { return asMetaFor(meta, stack.getType()); }

    public ItemMeta asMetaFor(ItemMeta meta, Material material) {
        if (meta == null) return null;
        ItemMeta fresh = getItemMeta(material);
        if (fresh == null) return null;
        if (fresh.getClass() == meta.getClass()) return meta;
        ((CraftMetaItem) fresh).copyFrom((CraftMetaItem) meta);
        return fresh;
    }

}
