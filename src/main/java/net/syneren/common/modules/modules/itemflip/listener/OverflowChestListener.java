package net.syneren.common.modules.modules.itemflip.listener;

import net.syneren.common.modules.modules.itemflip.ItemFlipModule;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OverflowChestListener implements Listener {

    private final ItemFlipModule module;

    public OverflowChestListener(ItemFlipModule module) {
        this.module = module;
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
        Inventory closed = event.getInventory();
        if (module.getOverflowChests().contains(closed)) {
            HumanEntity player = event.getPlayer();
            for (ItemStack i : event.getInventory()) {
                if (i != null && i.getType() != Material.AIR) {
                    player.getWorld().dropItemNaturally(player.getLocation(), i);
                }
            }
            module.getOverflowChests().remove(closed);
        }
    }

}
