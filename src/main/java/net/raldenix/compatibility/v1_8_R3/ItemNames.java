package net.raldenix.compatibility.v1_8_R3;

import com.cryptomorin.xseries.XMaterial;

import org.apache.commons.lang.WordUtils;
import org.bukkit.inventory.ItemStack;

/**
 * English names of items, e.g. "Oak Planks" for wood planks with data 0.
 */
public class ItemNames {

    /**
     * The name follows the item's type and data value; a type XMaterial does not know gets its
     * material name in words ("SOME_BLOCK" gives "Some Block").
     */
    public static String lookup(ItemStack stack) {
        try {
            return XMaterial.matchXMaterial(stack).toString();
        } catch (IllegalArgumentException e) {
            // capitalizeFully also lowercases the rest of each word.
            return WordUtils.capitalizeFully(stack.getType().name().replace('_', ' '));
        }
    }
}
