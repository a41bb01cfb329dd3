// Stands in for the Minecraft server's implementation (CraftBukkit): the enchantments an enchanted book stores.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;

public class CraftMetaEnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
    private LinkedHashMap<Enchantment, Integer> stored = new LinkedHashMap<>();

    @Override
    void copyFrom(CraftMetaItem other) {
        super.copyFrom(other);
        if (other instanceof CraftMetaEnchantedBook) stored = new LinkedHashMap<>(((CraftMetaEnchantedBook) other).stored);
    }

    @Override
    boolean isEmpty() { return super.isEmpty() && stored.isEmpty(); }

    public boolean hasStoredEnchants() { return !stored.isEmpty(); }
    public int getStoredEnchantLevel(Enchantment ench) { return stored.getOrDefault(ench, 0); }
    public Map<Enchantment, Integer> getStoredEnchants() { return Collections.unmodifiableMap(new LinkedHashMap<>(stored)); }

    public boolean addStoredEnchant(Enchantment ench, int level, boolean ignoreRestrictions) {
        if (!ignoreRestrictions && (level < ench.getStartLevel() || level > ench.getMaxLevel())) return false;
        Integer old = stored.put(ench, level);
        return old == null || old != level;
    }

    public boolean removeStoredEnchant(Enchantment ench) { return stored.remove(ench) != null; }

    @Override
    void serializeInto(Map<String, Object> map) { if (!stored.isEmpty()) map.put("stored-enchants", names(stored)); }

    @Override
    void deserializeFrom(Map<String, Object> map) { stored = enchants(map.get("stored-enchants")); }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaEnchantedBook clone() { return (CraftMetaEnchantedBook) super.clone(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && stored.equals(((CraftMetaEnchantedBook) o).stored); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + stored.hashCode(); }
}
