/*
 * Hook that lets a module veto enchanting an item; the default allows every item.
 */
package net.syneren.common.modules.modules.click2enchant;

import org.bukkit.inventory.ItemStack;

public interface Click2EnchantChecks {

    default boolean canWeEnchantThisItem(ItemStack itemInteractedWith) {
        return true;
    }

}
