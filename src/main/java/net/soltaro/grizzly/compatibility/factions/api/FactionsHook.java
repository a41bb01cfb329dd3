/*
 * No-op IFactionsHook: it reports itself hooked, allows every build or destroy, treats nobody as
 * an ally or an enemy, reports zero for TNT and maximum TNT, and discards any TNT that is added.
 */
package net.soltaro.grizzly.compatibility.factions.api;

import com.massivecraft.factions.Faction;
import com.massivecraft.factions.iface.RelationParticipator;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class FactionsHook implements IFactionsHook {

    @Override
    public boolean isHooked() {
        return true;
    }

    @Override
    public boolean playerCanBuildDestroyBlock(Player player, Location location, boolean justCheck) {
        // Permissive answer, so this hook never blocks an action.
        return true;
    }

    @Override
    public boolean isAlly(RelationParticipator me, RelationParticipator that) {
        return false;
    }

    @Override
    public boolean isEnemy(RelationParticipator me, RelationParticipator that) {
        return false;
    }

    @Override
    public int getTNT(Faction faction) {
        return 0;
    }

    @Override
    public int getMaximumTNT(Faction faction) {
        return 0;
    }

    @Override
    public void addTNT(Faction faction, int tnt) {

    }

}
