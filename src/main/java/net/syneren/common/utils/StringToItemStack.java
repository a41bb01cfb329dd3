/*
 * Converts item stacks to and from plain maps of the kind read from YAML config. load resolves
 * "material", with optional "amount", through the item database from EssAPI.getEss(), then applies
 * "name", "owner", "lore" and "enchants" to the meta. save writes the same keys back, turning
 * section-sign color codes into '&' so load can color them again. Enchantments travel as
 * "NAME:level" strings, and both directions log any exception and return null instead of throwing.
 */
package net.syneren.common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.item.EnchantUtils;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class StringToItemStack {

    private static List<String> replaceColors(List<String> lore) {
        List<String> list = new ArrayList<>();
        for (String s : lore) {
            s = Util.color(s);
            list.add(s);
        }
        return list;
    }

    private static List<String> saveColors(List<String> lore) {
        List<String> list = new ArrayList<>();
        for (String s : lore) {
            s = s.replace('§', '&');
            list.add(s);
        }
        return list;
    }

    public static ItemStack load(Map<String, Object> map) {
        try {
            ItemStack item;

            // Without an "amount" key the item database picks the amount; a missing "material" key
            // ends in the catch and returns null.
            if (map.containsKey("material") && map.containsKey("amount")) {
                item = EssAPI.getEss().getItemDb().get(map.get("material").toString(), Integer.parseInt(map.get("amount").toString()));
            } else {
                item = EssAPI.getEss().getItemDb().get(map.get("material").toString());
            }

            ItemMeta meta = item.getItemMeta();
            if (map.containsKey("name")) {
                meta.setDisplayName(Util.color(map.get("name").toString()));
            }
            // The cast assumes skull meta; on any other item it throws and the whole load returns
            // null.
            if (map.containsKey("owner")) {
                ((SkullMeta) meta).setOwner(map.get("owner").toString());
            }
            if (map.containsKey("lore")) {
                List<String> lore = replaceColors((List<String>) map.get("lore"));
                meta.setLore(lore);
            }
            if (map.containsKey("enchants")) {
                List<String> enchants = (List<String>) map.get("enchants");
                for (String str : enchants) {
                    String[] split = str.split(":");
                    // Enchanted books keep enchantments as stored enchants, so they go there
                    // rather than onto the book itself; the true flag lets levels exceed the
                    // normal maximum.
                    if (meta instanceof EnchantmentStorageMeta) {
                        ((EnchantmentStorageMeta) meta).addStoredEnchant(EnchantUtils.argsToEnchant(split[0]), Integer.parseInt(split[1]), true);
                    } else {
                        meta.addEnchant(EnchantUtils.argsToEnchant(split[0]), Integer.parseInt(split[1]), true);
                    }
                }
            }
            item.setItemMeta(meta);
            return item;
        } catch (Exception e) {
            Logger.log(Util.strip(e.getMessage()));
            return null;
        }
    }

    public static Map<String, Object> save(ItemStack item) {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // Durability is appended only when positive, giving "TYPE:damage", which load hands
            // back to the item database.
            map.put("material", item.getType().name() + (item.getDurability() > 0 ? ":" + item.getDurability() : ""));
            map.put("amount", item.getAmount());
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                map.put("name", meta.getDisplayName().replace('§', '&'));
            }
            if (meta.hasLore()) {
                map.put("lore", saveColors(meta.getLore()));
            }
            if (meta instanceof SkullMeta && ((SkullMeta) meta).hasOwner()) {
                map.put("owner", ((SkullMeta) meta).getOwner());
            }
            // Meta of the stored-enchant type always gets an "enchants" list, possibly empty,
            // because this check is on the meta type.
            if (meta.hasEnchants() || meta instanceof EnchantmentStorageMeta) {
                List<String> enchants = new ArrayList<>();
                if (meta instanceof EnchantmentStorageMeta) {
                    for(Map.Entry<Enchantment, Integer> entry : ((EnchantmentStorageMeta)meta).getStoredEnchants().entrySet()) {
                        enchants.add(entry.getKey().getName() + ":" + entry.getValue());
                    }
                } else {
                    for(Map.Entry<Enchantment, Integer> entry : meta.getEnchants().entrySet()) {
                        enchants.add(entry.getKey().getName() + ":" + entry.getValue());
                    }
                }
                map.put("enchants", enchants);
            }
            return map;
        } catch (Exception e) {
            Logger.log(Util.strip(e.getMessage()));
            return null;
        }
    }
}
