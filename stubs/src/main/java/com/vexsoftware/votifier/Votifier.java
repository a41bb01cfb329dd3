// Stand-in for the Votifier plug-in: "votifier <service> <username>" (console or op) delivers a vote, as a vote site would.
package com.vexsoftware.votifier;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.plugin.java.JavaPlugin;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

public class Votifier extends JavaPlugin {

    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("votifier") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!sender.isOp() || args.length != 2) {
                    sender.sendMessage("Usage: /votifier <service> <username>");
                    return true;
                }
                Vote vote = new Vote(args[0], args[1], "127.0.0.1", String.valueOf(System.currentTimeMillis()));
                getServer().getPluginManager().callEvent(new VotifierEvent(vote));
                sender.sendMessage("Vote from " + args[1] + " on " + args[0] + " delivered.");
                return true;
            }
        });
    }
}
