// Stand-in for ShopGUIPlus' item comparison.
package net.brcdev.shopgui.util;

import java.util.Objects;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    public static boolean compareItemStacks(ItemStack a, ItemStack b, boolean compareMeta) {
        return compareItemStacks(a, b, compareMeta, compareMeta);
    }

    /** Same type and data; with compareMeta the whole meta must match, else with compareDisplayName the names must. */
    public static boolean compareItemStacks(ItemStack a, ItemStack b, boolean compareMeta, boolean compareDisplayName) {
        if (a == null || b == null || a.getType() != b.getType() || a.getDurability() != b.getDurability()) {
            return false;
        }
        if (compareMeta) {
            return a.hasItemMeta() == b.hasItemMeta() && (!a.hasItemMeta() || a.getItemMeta().equals(b.getItemMeta()));
        }
        if (compareDisplayName) {
            return Objects.equals(displayName(a), displayName(b));
        }
        return true;
    }

    private static String displayName(ItemStack stack) {
        ItemMeta meta = stack.hasItemMeta() ? stack.getItemMeta() : null;
        return meta != null && meta.hasDisplayName() ? meta.getDisplayName() : null;
    }
}
