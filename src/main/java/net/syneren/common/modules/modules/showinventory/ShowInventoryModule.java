/*
 * Keeps shared inventories in a static concurrent map keyed by UUID. The map is filled by local
 * saves and by cross-server sync messages, and entries are dropped a minute after creation.
 * Enabling registers the command and the chat listener, starts the expiry sweep, and adds the sync
 * hook only when Polar is available. Disabling clears the map.
 */
package net.syneren.common.modules.modules.showinventory;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.UUID;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.showinventory.listeners.Item2Inventory;
import net.syneren.common.modules.modules.showinventory.object.ShowInventory;

public class ShowInventoryModule extends CommonModule {

    /**
     * Being concurrent, the map lets the asynchronous sweep iterate and remove entries while other
     * threads add or read them, without ConcurrentModificationException.
     */
    private static final Map<UUID, ShowInventory> inventories = Maps.newConcurrentMap();

    public static void saveInventory(ShowInventory inv) {
        inventories.put(inv.getUUID(), inv);
    }

    static ShowInventory getInventory(UUID uuid) {
        return inventories.get(uuid);
    }

    @Override
    public ModuleConfig setupConfig() {
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        registerCommand(new ShowInventoryCommand());
        registerListener(new Item2Inventory());

        Core.getScheduler().runTaskTimerAsynchronously(() -> {
            for (Map.Entry<UUID, ShowInventory> cached : getInventories().entrySet()) {
                UUID uuid = cached.getKey();
                ShowInventory showInventory = cached.getValue();

                // Runs every 100 ticks, after a first delay of 100 ticks. An entry aged 60000 ms
                // or more is removed, so at 20 ticks per second a link lives roughly 60 to 65
                // seconds.
                if (System.currentTimeMillis() - showInventory.getCreationTime() >= 60000) {
                    getInventories().remove(uuid);
                }
            }
        }, 100L, 100L);

        if (Core.getPolar() != null)
            ShowInventoryPolarHook.register();

        log("Successfully enabled.");
    }

    @Override
    public void onDisable() {
        inventories.clear();
    }

    public static Map<UUID, ShowInventory> getInventories() {
        return inventories;
    }
}
