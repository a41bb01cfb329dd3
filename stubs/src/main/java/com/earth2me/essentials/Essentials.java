// Stand-in for the Essentials plug-in: users (kept while the server runs) with balances, nicknames and vanish state, kits from kits.yml, the item db.
package com.earth2me.essentials;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import net.ess3.api.IItemDb;

public class Essentials extends JavaPlugin implements net.ess3.api.IEssentials, Listener {

    private final Map<UUID, User> users = new ConcurrentHashMap<>();
    private final ItemDb itemDb = new ItemDb();
    private Settings settings;
    private Kits kits;
    private Function<ItemStack, MetaItemStack> metaItemStackFactory = MetaItemStack::new;

    @Override
    public void onEnable() {
        getDataFolder().mkdirs();
        settings = new Settings(getConfig());
        kits = new Kits(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "kits.yml")));
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onJoin(PlayerJoinEvent event) {
        getUser(event.getPlayer());
    }

    @Override
    public User getUser(Player player) {
        if (player == null) {
            return null;
        }
        User user = users.computeIfAbsent(player.getUniqueId(), id -> new User(player, this));
        user.setBase(player);
        return user;
    }

    /** Finds a known user by name, online or not. */
    public User getUser(String name) {
        for (User user : users.values()) {
            if (user.getName().equalsIgnoreCase(name)) {
                return user;
            }
        }
        Player player = Bukkit.getPlayerExact(name);
        return player == null ? null : getUser(player);
    }

    @Override
    public List<User> getOnlineUsers() {
        List<User> online = new ArrayList<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            online.add(getUser(player));
        }
        return online;
    }

    public List<String> getVanishedPlayers() {
        List<String> vanished = new ArrayList<>();
        for (User user : users.values()) {
            if (user.isVanished()) {
                vanished.add(user.getName());
            }
        }
        return vanished;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public IItemDb getItemDb() {
        return itemDb;
    }

    @Override
    public Kits getKits() {
        return kits;
    }

    public void setMetaItemStackFactory(Function<ItemStack, MetaItemStack> metaItemStackFactory) {
        this.metaItemStackFactory = metaItemStackFactory;
    }
}
