/*
 * Base type for consumable items. Subclasses supply a name, an ItemStack of a given size and the
 * reaction to being consumed, and getItem() asks for a single item. removeEmptyBottle is a helper
 * that takes one glass bottle from a member one tick later.
 */
package net.syneren.common.specials.items.consumableitems.data;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public abstract class ConsumableItem {

    public abstract String getName();

    public ItemStack getItem() {
        return getItem(1);
    }

    public abstract ItemStack getItem(int amount);

    public abstract void consumeEvent(Member consumer, PlayerItemConsumeEvent event);

    public static void removeEmptyBottle(Member member) {
        // Runs one tick later, so it sees the inventory after the current tick's changes; the
        // member may have gone offline by then.
        Core.getScheduler().runTaskLater(() -> {
            if (member == null || !member.isOnline()) return;

            boolean extraRemove = true;
            ItemStack hand = member.getItemInHand();
            if (hand != null && hand.getType() == Material.GLASS_BOTTLE) {
                // A stack of 3 bottles in hand becomes 2, and a single bottle empties the hand.
                if (hand.getAmount() > 1) {
                    hand.setAmount(hand.getAmount() - 1);
                    member.setItemInHand(hand);
                } else {
                    member.setItemInHand(null);
                }
                extraRemove = false;
            }

            // If the hand no longer holds the bottle, one glass bottle is removed from the
            // inventory instead.
            if (extraRemove) member.getInventory().removeItem(new ItemStack(Material.GLASS_BOTTLE, 1));
        }, 1);
    }

}
