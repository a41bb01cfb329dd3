/*
 * The listener shares the module's list of enchanting inventories. It adds a table to the list
 * when the table is opened and removes it when the table is closed, so the module can tell which
 * tables currently hold its lapis.
 */
package net.syneren.common.modules.modules.lapisenchant;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.EnchantingInventory;

/**
 * Puts the module's lapis into slot 1 of every enchanting table opened, keeps players from taking
 * it out, and takes it back when the table is closed.
 */
public class LapisEnchantListener implements Listener {

    private final LapisEnchantModule module;

    public LapisEnchantListener(LapisEnchantModule module) {
        this.module = module;
    }

    @EventHandler
    public void onOpen(InventoryOpenEvent e) {
        if (!(e.getInventory() instanceof EnchantingInventory)) return;
        EnchantingInventory inventory = (EnchantingInventory) e.getInventory();
        // Each table gets a clone, so changes to one table's stack never touch the module's
        // template.
        inventory.setItem(1, module.getLapis().clone());
        module.getInventories().add(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        // Any click on slot 1 of the table itself is blocked, so the lapis cannot be taken.
        if (e.getClickedInventory() instanceof EnchantingInventory && e.getSlot() == 1) {
            e.setCancelled(true);
        } else if (e.getView().getTopInventory() instanceof EnchantingInventory
                && ((e.getAction() == InventoryAction.COLLECT_TO_CURSOR && module.getLapis().isSimilar(e.getCursor()))
                || (e.getAction() == InventoryAction.MOVE_TO_OTHER_INVENTORY
                && !(e.getClickedInventory() instanceof EnchantingInventory)
                && module.getLapis().isSimilar(e.getCurrentItem())))) {
            // With a table open, this also blocks two moves. One is a double-click collecting
            // items like the module's lapis onto the cursor, which could pull from slot 1. The
            // other is a shift-click of such lapis from the player's own inventory into the table.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (!(e.getInventory() instanceof EnchantingInventory)) return;
        // Slot 1 is emptied before the close finishes, so the lapis put there on open is not
        // handed back with the table's contents.
        e.getInventory().setItem(1, null);
        module.getInventories().remove(e.getInventory());
    }
}
