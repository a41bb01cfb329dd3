// Stand-in for Factions' player registry.
package com.massivecraft.factions;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.OfflinePlayer;

public class FPlayers {

    private static final FPlayers INSTANCE = new FPlayers();

    private final Map<UUID, FPlayer> players = new ConcurrentHashMap<>();

    public static FPlayers getInstance() {
        return INSTANCE;
    }

    public FPlayer getByPlayer(OfflinePlayer player) {
        return players.computeIfAbsent(player.getUniqueId(), id -> new FPlayer(id, player.getName()));
    }
}
