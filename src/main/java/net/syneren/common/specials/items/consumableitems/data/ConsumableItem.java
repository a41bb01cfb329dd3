package net.syneren.common.specials.items.consumableitems.data;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Material;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * One consumable type. The stack from getItem is also what the listener matches a consumed item
 * against.
 */
public abstract class ConsumableItem {

    public abstract String getName();

    /**
     * Single-item convenience for getItem(amount).
     */
    public ItemStack getItem() {
        return getItem(1);
    }

    public abstract ItemStack getItem(int amount);

    public abstract void consumeEvent(Member consumer, PlayerItemConsumeEvent event);

    public static void removeEmptyBottle(Member member) {
        // Runs one tick later so it sees the inventory after the game has handed back the empty
        // bottle. The member may have logged off in the meantime.
        Core.getScheduler().runTaskLater(() -> {
            if (member == null || !member.isOnline()) return;

            boolean extraRemove = true;
            if (member.getItemInHand().getType() == Material.GLASS_BOTTLE) {
                member.setItemInHand(null);
                extraRemove = false;
            }

            // If the hand no longer holds the bottle, every glass bottle in the inventory is
            // removed, not just one.
            if (extraRemove) member.getInventory().remove(Material.GLASS_BOTTLE);
        }, 1);
    }

}
