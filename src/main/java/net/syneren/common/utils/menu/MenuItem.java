package net.syneren.common.utils.menu;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import org.bukkit.inventory.ItemStack;

/**
 * A clickable item of a menu; two entries for the same slot are equal, so a later one replaces
 * the earlier.
 */
@Getter
@EqualsAndHashCode(of = "slot")
public class MenuItem {

    private final ItemStack stack;
    /**
     * Only the slot decides equality and hash; the stack is ignored.
     */
    private final int slot;

    public MenuItem(ItemStack stack, int slot) {
        this.stack = stack;
        this.slot = slot;
    }
}
