/*
 * Base for counter scrolls: applying one cancels the click, sets the item's counter to 0 through
 * ScrollCheckManager, takes one scroll off the cursor and resyncs the inventory. The class
 * implements Listener, so ScrollHandler.registerScroll also registers each instance as a Bukkit
 * listener. AbstractScroll gives these scrolls lore priority 1.
 */
package net.syneren.common.customenchant.scrolls;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.ScrollType;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.utils.item.Item;

import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractCounterScroll extends AbstractScroll implements Listener {
    public AbstractCounterScroll(String name, String... internalNames) {
        super(name, internalNames);
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        event.setCancelled(true);
        // The counter starts at 0. Unlike AbstractActiveScroll, the clicked slot is not
        // reassigned, and the return value of setCounter is not used.
        ScrollCheckManager.getInstance().setCounter(this, item, 0L);
        // One scroll is taken from the cursor stack; the cursor is cleared when it was the last one.
        event.setCursor(Item.removeItem(event.getCursor()));
        member.updateInventory();
        return true;
    }

    @Override
    public ScrollType getScrollType() {
        return ScrollType.COUNTER;
    }

}
