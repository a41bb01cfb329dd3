/*
 * Defines an active scroll that, when applied through an inventory click, raises an integer
 * "ce_orb" NBT tag on the clicked item by one. It also marks the item with this scroll through
 * ScrollCheckManager. applyScroll first normalises the item through the member, then edits its
 * NBT, then rewrites the clicked slot and the cursor itself. canBeToggled reports false.
 */
package net.syneren.common.customenchant.scrolls.impl.active;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.scrolls.AbstractActiveScroll;
import net.syneren.common.customenchant.scrolls.check.ScrollCheckManager;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class EnchantOrbScroll extends AbstractActiveScroll {

    public EnchantOrbScroll(String... extraNames) {
        super("Enchantment Orb");
        registerScrolls(Item.isAll());
    }

    @Override
    public String getActiveDisplay() {
        return "&d&lENCHANT ORB";
    }

    @Override
    public ItemBuilder getScrollItemInternal() {
        return new ItemBuilder(XMaterial.ENDER_EYE.parseMaterial()).setName("&d&lEnchantment Orb");
    }

    @Override
    public boolean applyScroll(EnchantMember member, ItemStack item, InventoryClickEvent event) {
        item = member.handleItemStack(item);
        // When SafeNBT.get returns null the tag step is skipped, but the item is still marked with
        // the scroll below.
        SafeNBT safeNBT = SafeNBT.get(item);
        if(safeNBT != null) {
            Integer orbValue = safeNBT.getInt("ce_orb");
            // A missing tag counts as 0, so the first orb stores 1 and a second stores 2.
            if(orbValue == null) {
                orbValue = 0;
            }
            safeNBT.setInt("ce_orb", orbValue+1);
            // apply returns the item carrying the new tag, and the reassignment makes the later
            // addScroll call see that tagged item.
            item = safeNBT.apply(item);
        }
        // The click is cancelled so the default swap does not run. The slot is then replaced with
        // the scrolled item and one scroll is taken from the cursor stack.
        event.setCancelled(true);
        event.setCurrentItem(ScrollCheckManager.getInstance().addScroll(this,item));
        event.setCursor(Item.removeItem(event.getCursor()));
        member.updateInventory();
        return true;
    }

    @Override
    public boolean canBeToggled() {
        return false;
    }
}
