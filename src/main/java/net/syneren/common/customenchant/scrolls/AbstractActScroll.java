/*
 * Base for scrolls of the ACT type: it reports ScrollType.ACT and an empty active display, and its
 * applyScroll changes nothing and returns false. Because ACT scrolls are neither active nor
 * counter scrolls, AbstractScroll.getActiveIndex returns -1 for them.
 */
package net.syneren.common.customenchant.scrolls;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.ScrollType;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractActScroll extends AbstractScroll {

    public AbstractActScroll(String name, String... internalNames) {
        super(name, internalNames);
    }

    @Override
    public ScrollType getScrollType() {
        return ScrollType.ACT;
    }

    @Override
    public String getActiveDisplay() {
        return "";
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        return false;
    }
}
