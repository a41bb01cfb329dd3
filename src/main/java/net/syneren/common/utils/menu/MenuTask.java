package net.syneren.common.utils.menu;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;

/**
 * Updates every open menu that asked for automatic updates; CommonSetup runs it each second.
 */
public class MenuTask implements Runnable {

    @Override
    public void run() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            // The top inventory's holder is the menu itself, because SynerenMenu creates its
            // inventory with itself as holder.
            InventoryHolder holder = player.getOpenInventory().getTopInventory().getHolder();
            // Menus that never called setAutoUpdate are skipped.
            if (holder instanceof AbstractSynerenMenu && ((AbstractSynerenMenu<?>) holder).isAutoUpdate()) {
                ((AbstractSynerenMenu<?>) holder).update();
            }
        }
    }
}
