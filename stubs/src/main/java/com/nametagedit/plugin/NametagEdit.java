// Stand-in for the NametagEdit plug-in: groups from groups.yml give players a prefix, suffix and sort priority.
package com.nametagedit.plugin;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

import com.nametagedit.plugin.api.NametagAPI;

public class NametagEdit extends JavaPlugin implements Listener {

    private static NametagAPI api;

    private NametagHandler handler;

    public static NametagAPI getApi() {
        return api;
    }

    @Override
    public void onEnable() {
        handler = new NametagHandler(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "groups.yml")));
        api = new NametagAPI(handler, new NametagManager());
        getServer().getPluginManager().registerEvents(this, this);
    }

    public NametagHandler getHandler() {
        return handler;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onJoin(PlayerJoinEvent event) {
        handler.applyTagToPlayer(event.getPlayer(), true);
    }
}
