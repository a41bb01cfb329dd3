package net.syneren.common.modules.modules.itemflip.listener;

import net.syneren.common.modules.modules.itemflip.ItemFlipModule;
import net.syneren.common.modules.modules.itemflip.gui.FlipGame;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class FlipListener implements Listener {

    private final ItemFlipModule module;

    public FlipListener(ItemFlipModule module) {
        this.module = module;

    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getClickedInventory() != null && e.getClickedInventory().getHolder() instanceof FlipGame) {
            Player p = (Player) e.getWhoClicked();
            e.setCancelled(true);

            // Shift-clicking the middle slot marks the game as rigged for permitted players
            if (e.getRawSlot() == 4 && e.getCurrentItem() != null) {
                if (e.getClick().isShiftClick()) {
                    FlipGame game = module.getGameHandler().getActiveGame(p);
                    if (game != null) {
                        if (!p.hasPermission("jartex.itemflip.rig") && !p.isOp()) return;
                        game.setRigged(p.getName());
                        p.playSound(p.getLocation(), Sound.ZOMBIE_INFECT, 3f, 0f);
                    }
                }
            }
        }
    }

}
