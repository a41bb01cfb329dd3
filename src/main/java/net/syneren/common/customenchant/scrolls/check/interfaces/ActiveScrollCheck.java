/*
 * Declares adding, removing and detecting a scroll on an item stack, with detection optionally
 * aware of a member.
 */
package net.syneren.common.customenchant.scrolls.check.interfaces;

import net.syneren.common.customenchant.scrolls.AbstractScroll;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface ActiveScrollCheck {
    ItemStack addScroll(AbstractScroll scroll, ItemStack stack);

    ItemStack removeScroll(AbstractScroll scroll, ItemStack stack);

    /**
     * Passes a null member, so the check runs with no player attached.
     */
    default boolean isActive(AbstractScroll scroll, ItemStack stack) {
        return isActive(scroll, stack, null);
    }
    boolean isActive(AbstractScroll scroll, ItemStack stack, @Nullable Member member);
}
