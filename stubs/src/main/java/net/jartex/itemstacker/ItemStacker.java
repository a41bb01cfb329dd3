// Stand-in for the item stacker plug-in.
package net.jartex.itemstacker;

import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemStacker extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    /** A dropped item lying in the world on the next tick is handed to the handler with its amount, as the stacker does with a stack. */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onItemSpawn(ItemSpawnEvent event) {
        Item item = event.getEntity();
        getServer().getScheduler().runTask(this, () -> {
            if (Core.getItemStackerAPI() != null && item.isValid()) {
                Core.getItemStackerAPI().handleItemStacked(item, item.getItemStack().getAmount());
            }
        });
    }
}
