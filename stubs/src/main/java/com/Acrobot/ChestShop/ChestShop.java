// Stand-in for the ChestShop plug-in: right-clicking a shop sign starts a transaction (PreTransactionEvent).
package com.Acrobot.ChestShop;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.Acrobot.ChestShop.Events.PreTransactionEvent;
import com.Acrobot.ChestShop.Signs.ChestShopSign;

public class ChestShop extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(ignoreCancelled = true)
    public void onSignClick(PlayerInteractEvent event) {
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK || !(event.getClickedBlock().getState() instanceof Sign)) {
            return;
        }
        Sign sign = (Sign) event.getClickedBlock().getState();
        if (ChestShopSign.isValid(sign)) {
            // Unlike ChestShop, no TransactionEvent follows an uncancelled pre-event.
            getServer().getPluginManager().callEvent(new PreTransactionEvent(event.getPlayer(), sign));
        }
    }
}
