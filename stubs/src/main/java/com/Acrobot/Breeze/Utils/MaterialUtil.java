// Stand-in for ChestShop's Breeze item helpers.
package com.Acrobot.Breeze.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import com.cryptomorin.xseries.XMaterial;

public class MaterialUtil {

    /** The item a sign's item line names ("diamond sword", "DIAMOND_SWORD"), or null. */
    public static ItemStack getItem(String name) {
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        return XMaterial.matchXMaterial(name.trim().replace(' ', '_')).map(XMaterial::parseItem).orElse(null);
    }

    public static boolean isEmpty(ItemStack item) {
        return item == null || item.getType() == Material.AIR;
    }
}
