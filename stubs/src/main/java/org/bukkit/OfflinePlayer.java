// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.permissions.ServerOperator;

public interface OfflinePlayer extends ServerOperator {
    boolean isOnline();
    String getName();
    UUID getUniqueId();
    Player getPlayer();
    long getFirstPlayed();
    boolean hasPlayedBefore();
}
