// Stand-in for GriefPrevention's data store: claims and per-player claim block counts, in memory.
package me.ryanhamshire.GriefPrevention;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Location;

public class DataStore {

    private final int initialBlocks;
    private final Map<UUID, PlayerData> players = new ConcurrentHashMap<>();
    private final List<Claim> claims = new CopyOnWriteArrayList<>();

    public DataStore(int initialBlocks) {
        this.initialBlocks = initialBlocks;
    }

    public PlayerData getPlayerData(UUID playerId) {
        return players.computeIfAbsent(playerId, id -> new PlayerData(initialBlocks));
    }

    public void addClaim(Claim claim) {
        claims.add(claim);
    }

    /** The claim at the location (ignoring height when asked), or null; the cached claim is checked first. */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        if (cachedClaim != null && cachedClaim.contains(location, ignoreHeight)) {
            return cachedClaim;
        }
        for (Claim claim : claims) {
            if (claim.contains(location, ignoreHeight)) {
                return claim;
            }
        }
        return null;
    }
}
