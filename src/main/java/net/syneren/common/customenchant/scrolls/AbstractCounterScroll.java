package net.syneren.common.customenchant.scrolls;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.ScrollType;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;

import org.bukkit.Material;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Base for scrolls that keep a running count on the item; it is a Listener so registerScroll also
 * registers it for events.
 */
public abstract class AbstractCounterScroll extends AbstractScroll implements Listener {
    public AbstractCounterScroll(String name, String... internalNames) {
        super(name, internalNames);
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        event.setCancelled(true);
        // Applying sets the counter to zero and leaves any other lore as it is.
        ScrollCheckManager.getInstance().setCounter(this, item, 0L);
        // One scroll is taken from the cursor stack; the cursor is cleared when it was the last one.
        ItemStack cursor = event.getCursor();
        if (cursor != null && cursor.getAmount() > 1) {
            cursor.setAmount(cursor.getAmount() - 1);
            event.setCursor(cursor);
        } else {
            event.setCursor(new ItemStack(Material.AIR));
        }
        member.updateInventory();
        return true;
    }

    @Override
    public ScrollType getScrollType() {
        return ScrollType.COUNTER;
    }

}
