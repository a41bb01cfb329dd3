/*
 * Describes a purchasable enchantment book tier. Implementations supply the color, the price and
 * the book item, and the default methods handle purchase bookkeeping, an optional use check and
 * opening.
 */
package net.syneren.common.customenchant;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.events.PlayerBuyCustomEnchantmentBookEvent;

import org.bukkit.inventory.ItemStack;

public interface CustomEnchantTier extends Identifiable, Nameable {

    String getColor();

    int getPrice();

    ItemStack getBook();

    default String getBookName() {
        // Reads the display name straight from the book's item meta, so getBook must return an
        // item whose meta has a display name.
        return getBook().getItemMeta().getDisplayName();
    }

    default void postBuy(EnchantMember member) {
        // Fires the purchase event first, then counts the purchase in the shared statistics.
        new PlayerBuyCustomEnchantmentBookEvent(member, this).callEvent();

        CustomEnchantmentStatistics.addEnchantBought(this);
    }

    default boolean open(EnchantMember member, ItemStack item, int amount) {
        return false;
    }

    default void open(EnchantMember member, ItemStack item) {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    default boolean isSpecialTier() {
        return false;
    }

    /**
     * @return NULL if you can use it regardless. Otherwise you must return a EnchantTierCheck that will check this enchant tier.
     * @see EnchantTierCheck
     */
    default EnchantTierCheck getPurchaseCheck() {
        return null;
    }

    default boolean canUse(EnchantMember member) {
        // With no check, anyone may use the tier. getPurchaseCheck is called twice here, so it has
        // to return the same non-null check on both calls.
        if (getPurchaseCheck() == null)
            return true;

        return getPurchaseCheck().canUse(member);
    }


    default String getType() {
        return "Enchantment Book";
    }

    default String getDustApplyLore() {
        return "&7Place dust on enchantment book.";
    }
}
