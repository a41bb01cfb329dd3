// Stand-in for a Factions player: their faction and admin bypass.
package com.massivecraft.factions;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import com.massivecraft.factions.iface.RelationParticipator;

public class FPlayer implements RelationParticipator {

    private final UUID uuid;
    private final String name;
    private String factionId;
    private boolean adminBypassing;

    FPlayer(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Player getPlayer() {
        return Bukkit.getPlayer(uuid);
    }

    public Faction getFaction() {
        Faction faction = Factions.getInstance().getFactionById(factionId);
        return faction != null ? faction : Factions.getInstance().getWilderness();
    }

    public boolean hasFaction() {
        return !getFaction().isWilderness();
    }

    public void setFaction(Faction faction) {
        Faction old = Factions.getInstance().getFactionById(factionId);
        if (old != null) {
            old.removeFPlayer(this);
        }
        factionId = faction == null || faction.isWilderness() ? null : faction.getId();
        if (factionId != null) {
            faction.addFPlayer(this);
        }
    }

    public boolean isAdminBypassing() {
        return adminBypassing;
    }

    public void setIsAdminBypassing(boolean adminBypassing) {
        this.adminBypassing = adminBypassing;
    }
}
