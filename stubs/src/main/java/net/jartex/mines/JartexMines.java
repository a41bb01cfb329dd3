// Stand-in for the mines plug-in: mines (cuboid areas) from mines.yml.
package net.jartex.mines;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

import net.jartex.mines.data.Mine;

public class JartexMines extends JavaPlugin {

    /** mines.&lt;name&gt;: {world, min: [x, y, z], max: [x, y, z]} */
    @Override
    public void onEnable() {
        ConfigurationSection section = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "mines.yml")).getConfigurationSection("mines");
        if (section == null) {
            return;
        }
        for (String name : section.getKeys(false)) {
            World world = Bukkit.getWorld(section.getString(name + ".world", "world"));
            List<Integer> min = section.getIntegerList(name + ".min");
            List<Integer> max = section.getIntegerList(name + ".max");
            if (world != null && min.size() == 3 && max.size() == 3) {
                JartexMinesAPI.addMine(new Mine(name, new Location(world, min.get(0), min.get(1), min.get(2)), new Location(world, max.get(0), max.get(1), max.get(2))));
            }
        }
    }
}
