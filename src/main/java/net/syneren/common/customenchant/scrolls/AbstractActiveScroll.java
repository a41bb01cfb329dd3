/*
 * Base for scrolls that mark an item once they are applied; it reports ScrollType.STRING. Applying
 * one cancels the click, puts the item returned by ScrollCheckManager.addScroll into the clicked
 * slot, takes one scroll off the cursor and resyncs the player's inventory.
 */
package net.syneren.common.customenchant.scrolls;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.ScrollType;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.utils.item.Item;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractActiveScroll extends AbstractScroll {
    public AbstractActiveScroll(String name, String... internalNames) {
        super(name, internalNames);
    }

    @Override
    public ScrollType getScrollType() {
        return ScrollType.STRING;
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        // Cancelling stops Bukkit's default cursor/slot swap, so the manual slot and cursor
        // changes below are the only ones made.
        event.setCancelled(true);
        event.setCurrentItem(ScrollCheckManager.getInstance().addScroll(this, item));
        // One scroll is taken from the cursor stack; the cursor is set to air when none are left.
        event.setCursor(Item.removeItem(event.getCursor()));
        // Resync so the player's client shows the replaced slot and the reduced cursor stack.
        member.updateInventory();
        return true;
    }
}
