package net.syneren.common.utils.item;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.utils.StringUtil;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Readable item names: the display name when an item has one, else its material, e.g.
 * "Red Wool".
 */
public class ItemNames {

    public static String lookup(Material material) {
        if (material == null) {
            return null;
        }
        return readable(XMaterial.matchXMaterial(material).name());
    }

    public static String lookup(ItemStack item) {
        if (item == null) {
            return null;
        }
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            // A display name is returned as is, colour codes included.
            return item.getItemMeta().getDisplayName();
        }
        return readable(XMaterial.matchXMaterial(item).name());
    }

    /**
     * e.g. "16x Red Wool".
     */
    public static String lookupWithAmount(ItemStack item) {
        // Unlike lookup, a null item throws here.
        return item.getAmount() + "x " + lookup(item);
    }

    private static String readable(String name) {
        return StringUtil.capitalizeFirstLetter(name.replace('_', ' '));
    }
}
