// Stand-in for the Sparky anti-cheat plug-in: a player who fails a check (the launcher's flag action) gets one more violation of it, raised as its event.
package ac.sparky;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ac.sparky.api.events.SparkyViolationEvent;

public class SparkyPlugin extends JavaPlugin {

    private final Map<String, Integer> violations = new ConcurrentHashMap<>();

    public void flag(Player player, String check) {
        int violation = violations.merge(player.getUniqueId() + " " + check, 1, Integer::sum);
        Bukkit.getPluginManager().callEvent(new SparkyViolationEvent(player, check, check, "Player", player.getName() + " failed " + check, "", violation, false));
    }
}
