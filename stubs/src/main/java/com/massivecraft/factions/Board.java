// Stand-in for Factions' board: which faction owns each claimed chunk (unclaimed chunks are Wilderness).
package com.massivecraft.factions;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;

import com.massivecraft.factions.event.LandUnclaimEvent;

public class Board {

    private static final Board INSTANCE = new Board();

    private final Map<FLocation, String> claims = new ConcurrentHashMap<>();
    private final Set<FLocation> raidChunks = ConcurrentHashMap.newKeySet();

    public static Board getInstance() {
        return INSTANCE;
    }

    public Faction getFactionAt(FLocation location) {
        Faction faction = Factions.getInstance().getFactionById(claims.get(location));
        return faction != null ? faction : Factions.getInstance().getWilderness();
    }

    public void setFactionAt(Faction faction, FLocation location) {
        if (faction == null || faction.isWilderness()) {
            claims.remove(location);
        } else {
            claims.put(location, faction.getId());
        }
    }

    public void removeAt(FLocation location) {
        Faction faction = getFactionAt(location);
        if (!faction.isWilderness()) {
            // The event's cancel flag is never read, so a cancelled unclaim still removes the
            // claim, unlike Factions, which keeps it. The event also carries a null player.
            Bukkit.getPluginManager().callEvent(new LandUnclaimEvent(location, faction, null));
            claims.remove(location);
        }
    }

    public Set<FLocation> getAllClaims(Faction faction) {
        Set<FLocation> result = new HashSet<>();
        claims.forEach((location, id) -> {
            if (id.equals(faction.getId())) {
                result.add(location);
            }
        });
        return result;
    }

    /** A chunk marked for raiding (none unless marked). */
    public boolean isRaidChunk(FLocation location) {
        return raidChunks.contains(location);
    }

    public void setRaidChunk(FLocation location, boolean raid) {
        if (raid) {
            raidChunks.add(location);
        } else {
            raidChunks.remove(location);
        }
    }
}
