// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.enchantments;

import org.bukkit.Material;

public enum EnchantmentTarget {
    ALL, ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_TORSO, ARMOR_HEAD, WEAPON, TOOL, BOW, FISHING_ROD;

    /**
     * Matching goes by name suffix, unlike Bukkit, which lists each target's materials one by one.
     */
    public boolean includes(Material item) {
        String n = item.name();
        switch (this) {
            case ALL: return item.getMaxDurability() > 0 || item == Material.BOOK;
            case ARMOR: return n.endsWith("_HELMET") || n.endsWith("_CHESTPLATE") || n.endsWith("_LEGGINGS") || n.endsWith("_BOOTS");
            case ARMOR_FEET: return n.endsWith("_BOOTS");
            case ARMOR_LEGS: return n.endsWith("_LEGGINGS");
            case ARMOR_TORSO: return n.endsWith("_CHESTPLATE");
            case ARMOR_HEAD: return n.endsWith("_HELMET");
            case WEAPON: return n.endsWith("_SWORD");
            case TOOL: return n.endsWith("_SPADE") || n.endsWith("_PICKAXE") || n.endsWith("_AXE") || n.endsWith("_HOE") || item == Material.SHEARS;
            case BOW: return item == Material.BOW;
            default: return item == Material.FISHING_ROD;
        }
    }
}
