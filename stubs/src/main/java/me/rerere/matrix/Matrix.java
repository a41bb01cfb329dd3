// Stand-in for the Matrix anti-cheat plug-in: a player who fails a check (the launcher's flag action) raises its violation event; unless
// that is cancelled, the violation level rises and the notify command's event is raised, then the command is logged.
package me.rerere.matrix;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import me.rerere.matrix.api.HackType;
import me.rerere.matrix.api.events.PlayerViolationCommandEvent;
import me.rerere.matrix.api.events.PlayerViolationEvent;

public class Matrix extends JavaPlugin {

    private static final int MAX_VIOLATION = 20;

    private final Map<String, Integer> violations = new ConcurrentHashMap<>();

    public void flag(Player player, HackType type, String component) {
        PlayerViolationEvent event = new PlayerViolationEvent(player, type, component);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        int violation = violations.merge(player.getUniqueId() + " " + type, 1, Integer::sum);
        PlayerViolationCommandEvent command = new PlayerViolationCommandEvent(player, type,
                "notify " + player.getName() + " failed " + type + " (" + component + ")%newline%&7VL " + violation + "/" + MAX_VIOLATION);
        Bukkit.getPluginManager().callEvent(command);
        if (!command.isCancelled()) {
            getLogger().info(command.getCommand());
        }
    }
}
