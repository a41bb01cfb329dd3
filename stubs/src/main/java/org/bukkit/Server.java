// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

import com.destroystokyo.paper.profile.PlayerProfile;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.command.CommandException;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.messaging.Messenger;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    String getName();
    String getVersion();
    String getBukkitVersion();
    Collection<? extends Player> getOnlinePlayers();
    int getMaxPlayers();
    int getPort();
    String getIp();
    String getServerName();
    boolean hasWhitelist();
    Set<OfflinePlayer> getWhitelistedPlayers();
    int broadcastMessage(String message);
    int broadcast(String message, String permission);
    Player getPlayer(String name);
    Player getPlayerExact(String name);
    Player getPlayer(UUID id);
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ServicesManager getServicesManager();
    List<World> getWorlds();
    World getWorld(String name);
    World getWorld(UUID uid);
    Logger getLogger();
    boolean dispatchCommand(CommandSender sender, String commandLine) throws CommandException;
    OfflinePlayer getOfflinePlayer(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    Set<OfflinePlayer> getOperators();
    ConsoleCommandSender getConsoleSender();
    Messenger getMessenger();
    Inventory createInventory(InventoryHolder owner, InventoryType type);
    Inventory createInventory(InventoryHolder owner, InventoryType type, String title);
    Inventory createInventory(InventoryHolder owner, int size) throws IllegalArgumentException;
    Inventory createInventory(InventoryHolder owner, int size, String title) throws IllegalArgumentException;
    ItemFactory getItemFactory();
    boolean isPrimaryThread();
    PlayerProfile createProfile(UUID uuid);
    PlayerProfile createProfile(String name);
    PlayerProfile createProfile(UUID uuid, String name);
    Spigot spigot();

    class Spigot {
        /**
         * Always throws UnsupportedOperationException, so any caller of getTPS fails under this
         * stub, whereas Paper's server returns its recent ticks-per-second averages.
         */
        public double[] getTPS() { throw new UnsupportedOperationException("Not supported yet."); }
    }
}
