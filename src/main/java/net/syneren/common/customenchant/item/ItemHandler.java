/*
 * Decides which item materials count as enchant items and maps a book's display name back to a
 * GrizzlyEnchant or CustomEnchantTier. The accepted-material list belongs to the implementation,
 * and the default methods change it in place. The lookups read the enchant and tier lists from
 * Core's enchant handler.
 */
package net.syneren.common.customenchant.item;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.customenchant.CustomEnchantTier;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.utils.Util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public interface ItemHandler {

    List<Material> getAcceptedAsEnchantItem();

    default void addAcceptedEnchantItem(Material material) {
        getAcceptedAsEnchantItem().add(material);
    }

    boolean isEnchantItem(Material material);

    void onRightClickItem(EnchantMember member);

    /**
     * The list is cleared first, so it ends up holding only the given materials. Calling this with
     * no arguments leaves it empty, and then nothing counts as an enchant item.
     */
    default void resetAcceptedEnchantItems(Material... accepted) {
        getAcceptedAsEnchantItem().clear();
        for (Material material : accepted) {
            getAcceptedAsEnchantItem().add(material);
        }
    }

    /**
     * Items without meta or a display name give null. First each registered enchant is asked
     * whether the stripped name is its book, and exactly one match wins. With zero or several
     * matches, the last space-separated word is dropped as a level and an exact name match is
     * tried, e.g. "Lifesteal III" becomes "Lifesteal".
     */
    default GrizzlyEnchant getFromBook(ItemStack item) {
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) {
            return null;
        }
        String displayName = Util.strip(item.getItemMeta().getDisplayName());
        int hits = 0;
        GrizzlyEnchant enchantFound = null;
        List<GrizzlyEnchant> grizzlyEnchants = Core.getEnchantHandler().getGrizzlyEnchants();
        for (GrizzlyEnchant enchantment : grizzlyEnchants) {
            if (enchantment.isEnchantmentItem(displayName)) {
                enchantFound = enchantment;
                hits++;
            }
        }
        if (hits == 1) {
            return enchantFound;
        }
        int levelIndex = displayName.lastIndexOf(" ");
        if (levelIndex != -1) {
            displayName = displayName.substring(0, levelIndex);
        }
        for (GrizzlyEnchant enchantment : grizzlyEnchants) {
            if (displayName.equals(enchantment.getName())) {
                return enchantment;
            }
        }
        return null;
    }

    /**
     * Compares the name exactly and case-sensitively with each tier's book name. The first tier in
     * list order wins, and null means no tier matched.
     */
    default CustomEnchantTier getByTierBookName(String displayName) {
        for (CustomEnchantTier tier : Core.getEnchantHandler().getCustomEnchantTiers()) {
            if (displayName.equals(tier.getBookName())) {
                return tier;
            }
        }
        return null;
    }
    default CustomEnchantTier getByEnchantmentName(String displayName) {
        return null;
    }

}
