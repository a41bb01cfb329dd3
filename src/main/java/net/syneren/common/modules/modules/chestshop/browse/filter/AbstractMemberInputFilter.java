/*
 * Shared matching helpers for the chat search listeners. Those listeners try materialMatch first
 * and fall back to itemMatchesInput only for stacks that carry item meta.
 */
package net.syneren.common.modules.modules.chestshop.browse.filter;

import java.util.Locale;

import net.syneren.common.utils.Util;

import org.bukkit.inventory.ItemStack;

public abstract class AbstractMemberInputFilter {

    /**
     * Returns on the first hit: the input as a case-insensitive substring of the stripped display
     * name, else of any stripped lore line. getItemMeta() is read without a null check, which is
     * why callers test hasItemMeta() first.
     */
    protected boolean itemMatchesInput(ItemStack itemStack, String input) {
        if (itemStack.getItemMeta().hasDisplayName()) {
            String name = Util.strip(itemStack.getItemMeta().getDisplayName());
            if (name.toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        if (itemStack.getItemMeta().hasLore()) {
            for (String s : itemStack.getItemMeta().getLore()) {
                String lore = Util.strip(s);
                if (lore.toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean materialMatch(ItemStack itemStack, String userInput) {
        // Exact match only: DIAMOND_SWORD becomes "diamond sword", which "Diamond Sword" matches
        // but "diamond" does not.
        String materialAsName = itemStack.getType().name().toLowerCase(Locale.ROOT).replace("_", " ");
        if(userInput.equalsIgnoreCase(materialAsName)){
            return true;
        }

        return false;
    }
}
