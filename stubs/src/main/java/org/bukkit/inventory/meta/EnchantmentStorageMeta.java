// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory.meta;

import java.util.Map;
import org.bukkit.enchantments.Enchantment;

public interface EnchantmentStorageMeta extends ItemMeta {
    boolean hasStoredEnchants();
    int getStoredEnchantLevel(Enchantment ench);
    Map<Enchantment, Integer> getStoredEnchants();
    boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);
    boolean removeStoredEnchant(Enchantment ench) throws IllegalArgumentException;
    EnchantmentStorageMeta clone();
}
