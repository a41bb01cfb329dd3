// Stand-in for Matrix's API: temporary bypasses of a check for a player.
package me.rerere.matrix.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Player;

public class MatrixAPI {

    private final Map<UUID, Map<HackType, Long>> bypassUntil = new ConcurrentHashMap<>();

    public void tempBypass(Player player, HackType type, long millis) {
        bypassUntil.computeIfAbsent(player.getUniqueId(), id -> new ConcurrentHashMap<>()).put(type, System.currentTimeMillis() + millis);
    }

    public boolean isBypassing(Player player, HackType type) {
        return bypassUntil.getOrDefault(player.getUniqueId(), Map.of()).getOrDefault(type, 0L) > System.currentTimeMillis();
    }
}
