/*
 * Applies a player's item filter at pickup: it looks up the player's filter data, skips players
 * with none or with an inactive filter, and cancels the pickup when the filter refuses the stack.
 */
package net.syneren.common.modules.modules.itemfilter.listeners;

import lombok.RequiredArgsConstructor;

import net.syneren.common.modules.modules.itemfilter.ItemFilterModule;
import net.syneren.common.modules.modules.itemfilter.data.FilterData;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.inventory.ItemStack;

@RequiredArgsConstructor
public class ItemFilterPickupListener implements Listener {

    private final ItemFilterModule module;

    @EventHandler(priority = EventPriority.LOWEST) // We are handling this event first
    public void onPickup(PlayerPickupItemEvent event) {
        Player player = event.getPlayer();

        FilterData filterData = module.getFilterDataManager().getFilterData(player);

        if (filterData == null) {
            return;
        }

        if (!filterData.isActive()) {
            return;
        }

        ItemStack itemStack = event.getItem().getItemStack();

        // A false result cancels the event, so the item entity stays on the ground and remains
        // available for later pickups.
        if (!filterData.pickupItem(itemStack)) {
            event.setCancelled(true); // We cancel and not remove the item
        }
    }

}
