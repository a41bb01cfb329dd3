// Stand-in for the mines plug-in: mines (cuboid areas) from mines.yml, each player's pickaxe level and crystals (set by /mines),
// and the main plug-in's mine-suit hook on them: blocks mined in a mine at the suit's pickaxe level count, a suit's limit finds its
// currency, suit upgrades cost crystals.
package net.jartex.mines;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import launcher.MainPlugin;
import net.jartex.mines.data.Mine;

public class JartexMines extends JavaPlugin {

    private final Map<UUID, Long> pickaxeLevels = new ConcurrentHashMap<>();
    private final Map<UUID, Long> crystals = new ConcurrentHashMap<>();

    /** mines.&lt;name&gt;: {world, min: [x, y, z], max: [x, y, z]} */
    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("mines") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                Player player = args.length == 3 && sender.isOp() ? Bukkit.getPlayerExact(args[1]) : null;
                if (player == null || !args[0].matches("level|crystals") || !args[2].matches("\\d+")) {
                    sender.sendMessage("Usage: /mines level|crystals <player> <n>");
                    return true;
                }
                (args[0].equals("level") ? pickaxeLevels : crystals).put(player.getUniqueId(), Long.parseLong(args[2]));
                sender.sendMessage(player.getName() + "'s " + (args[0].equals("level") ? "pickaxe level" : "crystals") + ": " + args[2]);
                return true;
            }
        });
        // the main plug-in enables after this one: its modules take the hook on the first tick
        getServer().getScheduler().runTask(this, () -> {
            try {
                MainPlugin.setHook("net.syneren.common.modules.modules.minesuit.MineSuitModule",
                        "net.syneren.common.modules.modules.minesuit.MineSuitBreakHook", this::mineSuitHook);
            } catch (ReflectiveOperationException e) {
                getLogger().warning("No mine suit hook: " + e);
            }
        });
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

    /** MineSuitBreakHook's methods, on this plug-in's data. */
    private Object mineSuitHook(Object proxy, Method method, Object[] args) throws ReflectiveOperationException {
        // the members the hook gets are the players
        UUID uuid = args != null && args.length > 0 ? ((Player) args[0]).getUniqueId() : null;
        switch (method.getName()) {
            case "shouldCountBreak": {
                Long needed = (Long) MainPlugin.call(args[1], "getNeededLevel", Collections.emptyMap());
                for (Object location : (Set<?>) args[3]) {
                    if (JartexMinesAPI.getMine((Location) MainPlugin.call(location, "getLocation")) == null) {
                        return false;
                    }
                }
                return needed == null || (long) args[2] >= needed;
            }
            case "onReachedLimit": {
                MainPlugin.call(args[0], "resetMineSuit", args[1]);
                ((Player) args[0]).getInventory().addItem(((ItemStack) MainPlugin.call(args[1], "getCurrency")).clone());
                ((Player) args[0]).sendMessage(ChatColor.GREEN + "You found a " + MainPlugin.call(args[1], "getCurrencySingle") + "!");
                return null;
            }
            case "canAffordCrystals":
                return crystals.getOrDefault(uuid, 0L) >= (int) args[1];
            case "takeCrystals":
                crystals.merge(uuid, -(long) (int) args[1], Long::sum);
                return null;
            case "getCrystalsName":
                return "Crystals";
            case "getPickaxeLevel":
                return pickaxeLevels.getOrDefault(uuid, 0L);
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
