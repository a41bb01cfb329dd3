package net.syneren.common.modules.modules.patches.patches.dupe;

import net.syneren.common.modules.modules.patches.Patch;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blocks commands and chat while the player has an inventory view open other than their own
 * (whose top is the crafting grid).
 */
public class AntiInvDupe extends Patch {

    public AntiInvDupe() {
        super("AntiInvDupe");
    }

    /**
     * LOWEST priority cancels before any other listener acts on the command.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (e.getPlayer().getOpenInventory() != null && e.getPlayer().getOpenInventory().getTopInventory().getType() != InventoryType.CRAFTING) {
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onChat(AsyncPlayerChatEvent e) {
        // The chat event is asynchronous, so this check runs off the main thread.
        if(e.getPlayer().getOpenInventory() != null && e.getPlayer().getOpenInventory().getTopInventory().getType() != InventoryType.CRAFTING) {
            e.setCancelled(true);
        }
    }

}
