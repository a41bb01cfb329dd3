// Stand-in for the WorldGuard plug-in: loads the regions of plugins/WorldGuard/regions.yml into the wrapper; "/rg load" reads them again.
package net.jartex.skyblockfantasy.syneren.lib.worldguardwrapper;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {

    @Override
    public void onEnable() {
        load();
        ((CraftServer) getServer()).getCommandMap().register("worldguard", new Command("rg") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                // Only op senders and the load subcommand work in this stub; WorldGuard's /rg has
                // many more subcommands, checked by permission nodes instead.
                if (!sender.isOp() || args.length != 1 || !args[0].equalsIgnoreCase("load")) {
                    sender.sendMessage("Usage: /rg load");
                    return true;
                }
                load();
                sender.sendMessage("Regions loaded from regions.yml.");
                return true;
            }
        });
    }

    private void load() {
        WorldGuardWrapper.getInstance().load(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "regions.yml")));
    }
}
