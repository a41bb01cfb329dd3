/*
 * Builds a new flip inventory for the module through a fresh FlipInventoryHolder, in its normal
 * mode for trading or its spectate mode for onlookers.
 */
package net.syneren.common.modules.modules.itemflip;

import net.syneren.common.modules.modules.itemflip.gui.FlipInventoryHolder;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InvUtils {
    public static Inventory getTradeInventory(ItemFlipModule module, Player player, Player opponent) {
        return new FlipInventoryHolder().normal(module).getInventory();
    }


    public static Inventory getSpectatorInventory(ItemFlipModule module, Player player, Player opponent) {
        return new FlipInventoryHolder().spectate(module).getInventory();
    }
}
