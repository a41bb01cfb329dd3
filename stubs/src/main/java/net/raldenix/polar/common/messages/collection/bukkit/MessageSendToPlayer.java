// Stand-in for Polar's message to a player wherever they are: here, the player on this server gets it.
package net.raldenix.polar.common.messages.collection.bukkit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

import net.raldenix.polar.common.messages.Message;

public class MessageSendToPlayer extends Message {

    private final String user;
    private final String message;
    private String senderName;

    public MessageSendToPlayer(String user, String message) {
        this.user = user;
        this.message = message;
    }

    public String getUser() {
        return user;
    }

    public String getMessage() {
        return message;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    @Override
    public void deliver() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.getName().equalsIgnoreCase(user) || player.getUniqueId().toString().equalsIgnoreCase(user)) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
    }
}
