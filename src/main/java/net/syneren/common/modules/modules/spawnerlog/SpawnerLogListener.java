/*
 * Turns spawner break, place and upgrade events, and shop purchases, into rows written through
 * SpawnerLogModule.addLog, each with a context of display strings. All four handlers run at
 * HIGHEST priority, so lower-priority handlers have already had their chance to cancel the event.
 * The three spawner handlers then skip cancelled events.
 */
package net.syneren.common.modules.modules.spawnerlog;

import net.brcdev.shopgui.api.event.ShopPostTransactionEvent;
import net.brcdev.shopgui.shop.ShopManager;
import net.syneren.common.spawners.events.SpawnerBreakEvent;
import net.syneren.common.spawners.events.SpawnerPlaceEvent;
import net.syneren.common.spawners.events.SpawnerUpgradeEvent;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class SpawnerLogListener implements Listener {

    /**
     * The shared module, used for every write and for the list of shop ids to log.
     */
    private final SpawnerLogModule module;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawnerBreak(SpawnerBreakEvent e) {
        if (e.isCancelled()) return;
        // Location is stored only as LazyLocation's string form, for display; nothing parses it
        // back.
        module.addLog(e.getMember(), SpawnerLogType.BREAK, SpawnerLogContext.create()
                .add("Spawner", e.getSpawner().getName())
                .add("Location", LazyLocation.of(e.getBlock().getLocation()).toString()));
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawnerPlace(SpawnerPlaceEvent e) {
        if (e.isCancelled()) return;
        module.addLog(e.getMember(), SpawnerLogType.PLACE, SpawnerLogContext.create()
                .add("Spawner", e.getSpawner().getName())
                .add("Location", LazyLocation.of(e.getBlock().getLocation()).toString()));
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawnerUpgrade(SpawnerUpgradeEvent e) {
        if (e.isCancelled()) return;
        // Level is read from the spawner at the moment this handler runs.
        module.addLog(e.getMember(), SpawnerLogType.UPGRADED, SpawnerLogContext.create()
                .add("Spawner", e.getSpawner().getName())
                .add("Level", String.valueOf(e.getSpawner().getLevel()))
                .add("Location", LazyLocation.of(e.getBlock().getLocation()).toString()));
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onSpawnerBuy(ShopPostTransactionEvent e) {
        // Every shop transaction fires this event; only purchases in shop ids listed under
        // "shops" in the config are logged.
        if (e.getResult().getShopAction() != ShopManager.ShopAction.BUY) return;
        // getLoggedShops is read on every event, so after loadConfig runs again the new shop list
        // applies without re-registering this listener.
        if (!module.getLoggedShops().contains(e.getResult().getShop().getId())) return;
        // The shop item's display name fills the Spawner key. Price is the item's buy price,
        // formatted by Util.format with a dollar sign in front.
        module.addLog(e.getResult().getPlayer(), SpawnerLogType.BUY, SpawnerLogContext.create()
                .add("Spawner", e.getResult().getShopItem().getItemStackName())
                .add("Amount", String.valueOf(e.getResult().getAmount()))
                .add("Price", "$" + Util.format(e.getResult().getShopItem().getBuyPrice())));
    }

    public SpawnerLogListener(SpawnerLogModule module) {
        this.module = module;
    }

}
