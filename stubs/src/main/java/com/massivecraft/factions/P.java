// Stand-in for the Factions plug-in's main class: /f create|claim|unclaim|unclaimall|disband for the player's own faction; hands the
// main plug-in's fortified-walls module its hook: a cannon chunk is one no faction claims (walls stand in claimed land).
package com.massivecraft.factions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import com.massivecraft.factions.event.LandUnclaimAllEvent;
import launcher.MainPlugin;

public class P extends JavaPlugin {

    public static P p;

    @Override
    public void onLoad() {
        p = this;
    }

    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("f") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (sender instanceof Player) {
                    // Unlike Factions, any member may claim, unclaim, unclaim all or disband here,
                    // with no role, power or money checks.
                    command(FPlayers.getInstance().getByPlayer((Player) sender), (Player) sender, args);
                }
                return true;
            }
        });
        // the main plug-in enables after this one: its modules take the hook on the first tick
        getServer().getScheduler().runTask(this, () -> {
            try {
                // Factions itself hands out no such hook. This proxy answers the main plug-in with
                // whether Board holds the chunk named by its first argument as Wilderness.
                MainPlugin.setHook("net.syneren.common.modules.modules.fortifiedwalls.FortifiedWallsModule",
                        "net.syneren.common.modules.modules.fortifiedwalls.FortifiedWallsHook", (proxy, method, args) -> Board.getInstance()
                                .getFactionAt(new FLocation((String) MainPlugin.call(args[0], "getWorld"), (int) MainPlugin.call(args[0], "getX"),
                                        (int) MainPlugin.call(args[0], "getZ"))).isWilderness());
            } catch (ReflectiveOperationException e) {
                getLogger().warning("No fortified walls hook: " + e);
            }
        });
    }

    private static void command(FPlayer fPlayer, Player player, String[] args) {
        String action = args.length == 0 ? "" : args[0].toLowerCase();
        Faction faction = fPlayer.getFaction();
        if (action.equals("create") && args.length == 2) {
            if (fPlayer.hasFaction() || Factions.getInstance().getByTag(args[1]) != null || !args[1].matches("[A-Za-z0-9]{3,16}")) {
                player.sendMessage(ChatColor.RED + "You cannot create the faction " + args[1] + ".");
                return;
            }
            faction = Factions.getInstance().createFaction(args[1]);
            fPlayer.setFaction(faction);
            Bukkit.broadcastMessage(ChatColor.YELLOW + player.getName() + " created the faction " + faction.getTag() + ".");
        } else if (!action.matches("claim|unclaim|unclaimall|disband")) {
            player.sendMessage(ChatColor.RED + "Usage: /f create <name> | claim | unclaim | unclaimall | disband");
        } else if (!faction.isNormal()) {
            player.sendMessage(ChatColor.RED + "You are not in a faction.");
        } else if (action.equals("claim")) {
            FLocation location = new FLocation(player.getLocation());
            if (!Board.getInstance().getFactionAt(location).isWilderness()) {
                player.sendMessage(ChatColor.RED + "This land is already claimed.");
                return;
            }
            Board.getInstance().setFactionAt(faction, location);
            faction.sendMessage("&e" + player.getName() + " claimed " + location + " for " + faction.getTag() + ".");
        } else if (action.equals("unclaim")) {
            FLocation location = new FLocation(player.getLocation());
            if (Board.getInstance().getFactionAt(location) != faction) {
                player.sendMessage(ChatColor.RED + "Your faction does not own this land.");
                return;
            }
            Board.getInstance().removeAt(location);
            faction.sendMessage("&e" + player.getName() + " unclaimed " + location + ".");
        } else if (action.equals("unclaimall")) {
            LandUnclaimAllEvent event = new LandUnclaimAllEvent(faction, fPlayer);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                for (FLocation location : faction.getAllClaims()) {
                    Board.getInstance().setFactionAt(null, location);
                }
                faction.sendMessage("&e" + player.getName() + " unclaimed all of " + faction.getTag() + "'s land.");
            }
        } else {
            faction.sendMessage("&e" + player.getName() + " disbanded " + faction.getTag() + ".");
            Factions.getInstance().removeFaction(faction);
        }
    }
}
