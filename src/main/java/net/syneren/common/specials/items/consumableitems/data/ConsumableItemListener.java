/*
 * Each registered consumable gets its own listener, which reacts when the consumed stack is
 * similar to that consumable's item. On a match it runs the item's consumeEvent, cancels the
 * vanilla consumption and fires a MemberConsumeItemEvent. One tick later it takes one matching
 * item from the player if the count has not changed.
 */
package net.syneren.common.specials.items.consumableitems.data;

import net.syneren.common.Core;
import net.syneren.common.events.MemberConsumeItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.PlayerInventoryHelper;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class ConsumableItemListener implements Listener {

    private ConsumableItem consumable;

    public ConsumableItemListener(ConsumableItem consumable) {
        this.consumable = consumable;
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent e) {
        ItemStack item = e.getItem();
        if (item == null || item.getType() == Material.AIR) return;
        // A one-item template from the consumable, used both to match the consumed stack and to
        // count matching items.
        ItemStack consumeItem = consumable.getItem();
        if (consumeItem == null || consumeItem.getType() == Material.AIR) return;

        if (Util.isSimilar(item, consumeItem)) {
            Member member = Members.getMember(e.getPlayer());
            if (member == null) return;
            // Counted before consumeEvent runs, so the delayed check can tell whether the handler
            // already removed an item itself.
            int amount = PlayerInventoryHelper.amountItems(e.getPlayer(), consumeItem, true);
            consumable.consumeEvent(member, e);
            // Cancelling stops the vanilla consumption, so removing the item is left to
            // consumeEvent or to the delayed step below.
            e.setCancelled(true);
            Bukkit.getServer().getPluginManager().callEvent(new MemberConsumeItemEvent(member, consumable));
            Core.getScheduler().runTaskLater(() -> {
                int amountLater = PlayerInventoryHelper.amountItems(e.getPlayer(), consumeItem, true);
                // With 5 before and still 5 a tick later, one is removed; if the count has dropped
                // to 4, nothing more is taken.
                if (amountLater == amount) {
                    PlayerInventoryHelper.removeItem(consumeItem, 1, e.getPlayer());
                }
            }, 1);
        }

    }



}
