// Stand-in for Factions' faction registry: Wilderness, SafeZone, WarZone and the factions created.
package com.massivecraft.factions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;

import com.massivecraft.factions.event.FactionDisbandEvent;

public class Factions {

    private static final Factions INSTANCE = new Factions();

    private final Map<String, Faction> factions = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    private Factions() {
        factions.put("0", new Faction("0", "Wilderness"));
        factions.put("-1", new Faction("-1", "SafeZone"));
        factions.put("-2", new Faction("-2", "WarZone"));
    }

    public static Factions getInstance() {
        return INSTANCE;
    }

    public Faction getFactionById(String id) {
        return id == null ? null : factions.get(id);
    }

    public Faction getByTag(String tag) {
        for (Faction faction : factions.values()) {
            if (faction.getTag().equalsIgnoreCase(tag)) {
                return faction;
            }
        }
        return null;
    }

    /** The faction whose tag is the given text, else the one whose tag starts with it (shortest first). */
    public Faction getBestTagMatch(String start) {
        if (start == null) {
            return null;
        }
        Faction exact = getByTag(start);
        if (exact != null) {
            return exact;
        }
        Faction best = null;
        for (Faction faction : factions.values()) {
            if (faction.getTag().toLowerCase().startsWith(start.toLowerCase()) && (best == null || faction.getTag().length() < best.getTag().length())) {
                best = faction;
            }
        }
        return best;
    }

    public Faction getWilderness() {
        return factions.get("0");
    }

    public Faction getSafeZone() {
        return factions.get("-1");
    }

    public Faction getWarZone() {
        return factions.get("-2");
    }

    public List<Faction> getAllFactions() {
        return new ArrayList<>(factions.values());
    }

    public Faction createFaction(String tag) {
        Faction faction = new Faction(String.valueOf(nextId.getAndIncrement()), tag);
        factions.put(faction.getId(), faction);
        return faction;
    }

    public void removeFaction(Faction faction) {
        // The disband event's cancel flag is never read, so the faction is removed even when a
        // listener cancels it, unlike Factions. The event also carries a null player.
        Bukkit.getPluginManager().callEvent(new FactionDisbandEvent(null, faction));
        for (FLocation claim : faction.getAllClaims()) {
            Board.getInstance().setFactionAt(null, claim);
        }
        for (FPlayer member : faction.getFPlayers()) {
            member.setFaction(null);
        }
        factions.remove(faction.getId());
    }
}
