// Stand-in for the maker's InventorySync plug-in: a joining player's data counts as synced at once, and PlayerSyncDoneEvent says so.
package net.raldenix.inventorysync;

import net.raldenix.inventorysync.events.PlayerSyncDoneEvent;
import net.raldenix.inventorysync.user.SyncUser;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class InventorySync extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.MONITOR)
    public void onJoin(PlayerJoinEvent event) {
        getServer().getPluginManager().callEvent(new PlayerSyncDoneEvent(new SyncUser(event.getPlayer().getUniqueId()), true));
    }
}
