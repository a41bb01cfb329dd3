// Stand-in for the broadcast plug-in: every interval, the next broadcast of config.yml goes to the online players.
package net.jartex.broodkast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import net.jartex.broodkast.event.BroodkastBroadcastEvent;

public class BroodkastPlugin extends JavaPlugin {

    private final List<Broodkast> broodkasts = new ArrayList<>();
    private int next;

    /** interval (seconds); broadcasts.&lt;id&gt;: {type: HELP|INFO, message} */
    @Override
    public void onEnable() {
        ConfigurationSection section = getConfig().getConfigurationSection("broadcasts");
        if (section != null) {
            for (String id : section.getKeys(false)) {
                broodkasts.add(new Broodkast(Type.valueOf(section.getString(id + ".type", "INFO").toUpperCase(Locale.ENGLISH)),
                        ChatColor.translateAlternateColorCodes('&', section.getString(id + ".message", ""))));
            }
        }
        long interval = getConfig().getLong("interval", 300) * 20L;
        getServer().getScheduler().runTaskTimer(this, this::broadcastNext, interval, interval);
    }

    private void broadcastNext() {
        if (broodkasts.isEmpty()) {
            return;
        }
        Broodkast broodkast = broodkasts.get(next++ % broodkasts.size());
        BroodkastBroadcastEvent event = new BroodkastBroadcastEvent(broodkast, new ArrayList<>(Bukkit.getOnlinePlayers()));
        Bukkit.getPluginManager().callEvent(event);
        for (Player player : event.getReceivers()) {
            player.sendMessage(broodkast.getMessage());
        }
    }
}
