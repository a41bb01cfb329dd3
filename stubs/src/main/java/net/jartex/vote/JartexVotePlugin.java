// Stand-in for the vote plug-in: counts each player's votes from Votifier and announces them.
package net.jartex.vote;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

import com.vexsoftware.votifier.model.VotifierEvent;

import net.jartex.vote.events.BroadcastVoteEvent;
import net.jartex.vote.events.PlayerVoteEvent;
import net.jartex.vote.utils.Utils;

public class JartexVotePlugin extends JavaPlugin implements Listener {

    private static JartexVotePlugin plugin;

    /** Votes by lower-case player name. */
    public final Map<String, Integer> votes = new ConcurrentHashMap<>();

    public static JartexVotePlugin getPlugin() {
        return plugin;
    }

    @Override
    public void onLoad() {
        plugin = this;
    }

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onVote(VotifierEvent event) {
        String name = event.getVote().getUsername();
        votes.merge(name.toLowerCase(Locale.ROOT), 1, Integer::sum);
        Player player = Bukkit.getPlayerExact(name);
        if (player != null) {
            Bukkit.getPluginManager().callEvent(new PlayerVoteEvent(player, event.getVote().getServiceName()));
        }
        BroadcastVoteEvent broadcast = new BroadcastVoteEvent(new ArrayList<>(Bukkit.getOnlinePlayers()),
                Utils.color(getConfig().getString("broadcast", "&b{player} &7voted on &b{service}&7!")
                        .replace("{player}", name).replace("{service}", event.getVote().getServiceName())));
        Bukkit.getPluginManager().callEvent(broadcast);
        for (Player receiver : broadcast.getReceivers()) {
            receiver.sendMessage(broadcast.getMessage());
        }
    }
}
