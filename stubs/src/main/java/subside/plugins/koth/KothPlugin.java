// Stand-in for the KoTH plug-in: koths from koths.yml, "koth start <name>" (console or op) runs one.
package subside.plugins.koth;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

import subside.plugins.koth.adapter.Koth;
import subside.plugins.koth.adapter.Loot;
import subside.plugins.koth.adapter.RunningKoth;

public class KothPlugin extends JavaPlugin {

    private final Map<String, Koth> koths = new HashMap<>();
    private RunningKoth running;

    /**
     * koths.&lt;name&gt;: world, min: [x, y, z], max: [x, y, z], capture-time (seconds), loot (a loot name);
     * loot.&lt;lootName&gt;: [MATERIAL or MATERIAL:amount, ...]
     */
    @Override
    public void onEnable() {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "koths.yml"));
        Map<String, Loot> loots = new HashMap<>();
        ConfigurationSection lootSection = config.getConfigurationSection("loot");
        if (lootSection != null) {
            for (String name : lootSection.getKeys(false)) {
                loots.put(name, new Loot(name, lootSection.getStringList(name)));
            }
        }
        ConfigurationSection section = config.getConfigurationSection("koths");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                World world = Bukkit.getWorld(section.getString(name + ".world", "world"));
                List<Integer> min = section.getIntegerList(name + ".min");
                List<Integer> max = section.getIntegerList(name + ".max");
                if (world == null || min.size() != 3 || max.size() != 3) {
                    continue;
                }
                String loot = section.getString(name + ".loot");
                koths.put(name.toLowerCase(), new Koth(name, new Location(world, min.get(0), min.get(1), min.get(2)),
                        new Location(world, max.get(0), max.get(1), max.get(2)), section.getInt(name + ".capture-time", 60), loot, loot == null ? null : loots.get(loot)));
            }
        }
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("koth") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                startKoth(sender, args);
                return true;
            }
        });
        getServer().getScheduler().runTaskTimer(this, () -> {
            if (running != null && running.tick()) {
                running = null;
            }
        }, 20L, 20L);
    }

    private void startKoth(CommandSender sender, String[] args) {
        if (!sender.isOp() || args.length != 2 || !args[0].equalsIgnoreCase("start")) {
            sender.sendMessage("Usage: /koth start <name>");
            return;
        }
        Koth koth = koths.get(args[1].toLowerCase());
        if (koth == null || running != null) {
            sender.sendMessage(koth == null ? "No koth named " + args[1] + "." : "A koth is already running.");
            return;
        }
        running = new RunningKoth(koth);
        Bukkit.broadcastMessage("KoTH " + koth.getName() + " has started!");
    }
}
