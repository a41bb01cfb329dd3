// Stand-in for an islands plug-in member: the player, their island and chat channel.
package net.soltaro.craftiislands.member;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import net.soltaro.craftiislands.island.Island;
import net.soltaro.craftiislands.island.chat.ChatChannel;

public class IslandMember {

    private final UUID uuid;
    private final String name;
    private Island island;
    private ChatChannel chatChannel = ChatChannel.PUBLIC;

    public IslandMember(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public Island getIsland() {
        return island;
    }

    public void setIsland(Island island) {
        this.island = island;
    }

    public boolean hasIsland() {
        return island != null;
    }

    public Player getGrizzlyMember() {
        return Bukkit.getPlayer(uuid);
    }

    public boolean isOnline() {
        Player player = Bukkit.getPlayer(uuid);
        return player != null && player.isOnline();
    }

    public void msg(String message) {
        Player player = Bukkit.getPlayer(uuid);
        if (player != null) {
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    public ChatChannel getChatChannel() {
        return chatChannel;
    }

    public void setChatChannel(ChatChannel chatChannel) {
        this.chatChannel = chatChannel;
    }

    /** The channel after the current one (PUBLIC, ISLAND, TEAM, MODERATOR, then PUBLIC again). */
    public ChatChannel getNextInCycle() {
        ChatChannel[] channels = ChatChannel.values();
        return channels[(chatChannel.ordinal() + 1) % channels.length];
    }
}
