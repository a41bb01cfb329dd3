/*
 * Contract for asking a factions plugin about build rights, relations and faction TNT banks.
 * isHooked and isMemberAtLoc have defaults that return true, so an implementation only needs to
 * override them to restrict access.
 */
package net.soltaro.grizzly.compatibility.factions.api;

import com.massivecraft.factions.Faction;
import com.massivecraft.factions.iface.RelationParticipator;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface IFactionsHook {

    default boolean isHooked() {
        return true;
    }

    /**
     * The justCheck flag is passed through to the implementation's permission check.
     */
    boolean playerCanBuildDestroyBlock(Player player, Location location, boolean justCheck);

    default boolean isMemberAtLoc(Player player, Location that) {
        return true;
    }

    boolean isAlly(RelationParticipator me, RelationParticipator that);

    boolean isEnemy(RelationParticipator me, RelationParticipator that);

    int getTNT(Faction faction);

    int getMaximumTNT(Faction faction);

    void addTNT(Faction faction, int tnt);

}
