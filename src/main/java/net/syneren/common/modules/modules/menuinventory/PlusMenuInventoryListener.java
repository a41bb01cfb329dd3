/*
 * Sends both hands' items from a hand-swap event to the shared tryToCancelEvent check, so a swap
 * is tested on either side.
 */
package net.syneren.common.modules.modules.menuinventory;

import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

public class PlusMenuInventoryListener extends AbstractMenuInventoryListener {

    public PlusMenuInventoryListener(MenuInventoryModule module) {
        super(module);
    }

    @EventHandler
    public void onPlayerSwapHandItems(PlayerSwapHandItemsEvent event) {
        ItemStack item = event.getMainHandItem();
        // Each hand is passed separately, so the check sees the main-hand item and the off-hand
        // item in turn.
        tryToCancelEvent(event, item);

        item = event.getOffHandItem();
        tryToCancelEvent(event, item);
    }
}
