package net.syneren.common.utils.item;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSerialization {

    /**
     * The item as config entries: material, amount, and name and lore when set. The map can be
     * added to. Null for no item or air.
     */
    public static Map<String, Object> save(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return null;
        }
        // Linked, so entries are written in this order.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("material", item.getType().name());
        map.put("amount", item.getAmount());
        // Durability 0 is left out, so a missing data entry means 0.
        if (item.getDurability() != 0) {
            map.put("data", item.getDurability());
        }
        ItemMeta meta = item.hasItemMeta() ? item.getItemMeta() : null;
        if (meta != null && meta.hasDisplayName()) {
            // Section signs become '&' for config files, e.g. "§cSword" is saved as "&cSword".
            map.put("name", meta.getDisplayName().replace('§', '&'));
        }
        if (meta != null && meta.hasLore()) {
            map.put("lore", meta.getLore());
        }
        return map;
    }
}
