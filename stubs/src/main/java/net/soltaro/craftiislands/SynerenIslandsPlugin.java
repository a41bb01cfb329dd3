// Stand-in for the islands plug-in: islands with an owner, members and roles, made with "island create <player>" (console or op).
package net.soltaro.craftiislands;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import net.soltaro.craftiislands.island.Island;

public class SynerenIslandsPlugin extends JavaPlugin {

    private static SynerenIslandsPlugin instance;

    private MainManager mainManager;

    public static SynerenIslandsPlugin getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        mainManager = new MainManager(getConfig());
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("island") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                onIslandCommand(sender, args);
                return true;
            }
        });
    }

    public MainManager getMainManager() {
        return mainManager;
    }

    /** island create &lt;player&gt; | island add &lt;owner&gt; &lt;player&gt; | island delete &lt;owner&gt; */
    private void onIslandCommand(CommandSender sender, String[] args) {
        Player player = args.length < 2 || !sender.isOp() ? null : Bukkit.getPlayerExact(args[1]);
        if (player == null) {
            sender.sendMessage("Usage: island create <player> | island add <owner> <player> | island delete <owner> (players online)");
            return;
        }
        Island island = mainManager.getMemberHandler().getMember(player).getIsland();
        if (args[0].equalsIgnoreCase("create") && island == null) {
            island = mainManager.getIslandHandler().createIsland(mainManager.getMemberHandler().getMember(player));
            sender.sendMessage("Created island " + island.getUuid() + " for " + player.getName() + ".");
        } else if (args[0].equalsIgnoreCase("add") && args.length > 2 && island != null && Bukkit.getPlayerExact(args[2]) != null) {
            island.addMember(mainManager.getMemberHandler().getMember(Bukkit.getPlayerExact(args[2])));
            sender.sendMessage("Added " + args[2] + " to the island of " + player.getName() + ".");
        } else if (args[0].equalsIgnoreCase("delete") && island != null) {
            mainManager.getIslandHandler().deleteIsland(island);
            sender.sendMessage("Deleted the island of " + player.getName() + ".");
        } else {
            sender.sendMessage("Usage: island create <player> | island add <owner> <player> | island delete <owner>");
        }
    }
}
