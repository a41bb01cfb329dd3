package net.syneren.common.customenchant.config;

import java.util.function.Predicate;

import net.syneren.common.utils.Chance;
import net.syneren.common.utils.Util;

import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes the success and destroy rate lines of enchantment books. The defaults match
 * the lines VanillaEnchant writes ("   &a◆ 50% Success Rate"); a server can install its own format
 * with EnchantHandler.setCeChance.
 */
public interface CEChance {

    default String getSuccessDisplay(String rate) {
        return "   &a◆ " + rate + "% Success Rate";
    }

    default String getDestroyDisplay(String rate) {
        return "   &c◆ " + rate + "% Destroy Rate";
    }

    /**
     * The coloured start of a success line.
     */
    default String getSuccessPrefix() {
        // isSuccessPrefix compares this with lore lines as stored, so it must equal the display
        // line's start after colouring.
        return Util.color("   &a◆ ");
    }

    /**
     * The coloured start of a destroy line.
     */
    default String getDestroyPrefix() {
        return Util.color("   &c◆ ");
    }

    default boolean isSuccessPrefix(String loreLine) {
        // Only the start is compared; the text after it is not checked.
        return loreLine.startsWith(getSuccessPrefix());
    }

    default boolean isDestroyPrefix(String loreLine) {
        return loreLine.startsWith(getDestroyPrefix());
    }

    /**
     * The success rate in percent written on the book; 100 when the book has no success line.
     */
    default int getSuccessChance(ItemStack item) {
        return readRate(item, this::isSuccessPrefix, 100);
    }

    /**
     * The destroy rate in percent written on the book; 0 when the book has no destroy line.
     */
    default int getDestroyChance(ItemStack item) {
        return readRate(item, this::isDestroyPrefix, 0);
    }

    /**
     * Rolls the book's success rate.
     */
    default boolean successChance(ItemStack item) {
        return Chance.chance(getSuccessChance(item));
    }

    /**
     * Rolls the book's destroy rate.
     */
    default boolean destroyChance(ItemStack item) {
        return Chance.chance(getDestroyChance(item));
    }

    /**
     * Takes the digits of the last lore line that matches, e.g. "   ◆ 45% Success Rate" gives 45.
     */
    default int readRate(ItemStack item, Predicate<String> line, int missing) {
        int rate = missing;
        if (item != null && item.hasItemMeta() && item.getItemMeta().hasLore()) {
            // The loop does not stop, so the last matching line wins.
            for (String lore : item.getItemMeta().getLore()) {
                if (!line.test(lore)) continue;
                // Every digit in the line is joined, so "12.5% Success Rate" gives 125.
                String digits = Util.strip(lore).replaceAll("[^0-9]", "");
                if (!digits.isEmpty()) {
                    try {
                        // Too many digits for an int, such as eleven, throws and the earlier rate
                        // is kept.
                        rate = Integer.parseInt(digits);
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
        }
        return rate;
    }
}
