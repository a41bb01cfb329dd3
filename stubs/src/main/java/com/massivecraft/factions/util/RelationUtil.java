// Stand-in for Factions' relation helper: same faction is MEMBER, else the weaker of the two factions' wishes.
package com.massivecraft.factions.util;

import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.Faction;
import com.massivecraft.factions.iface.RelationParticipator;
import com.massivecraft.factions.struct.Relation;

public class RelationUtil {

    public static Relation getRelationTo(RelationParticipator me, RelationParticipator that) {
        Faction mine = getFaction(me);
        Faction theirs = getFaction(that);
        if (mine == null || theirs == null || !mine.isNormal() || !theirs.isNormal()) {
            return Relation.NEUTRAL;
        }
        if (mine.getId().equals(theirs.getId())) {
            return Relation.MEMBER;
        }
        Relation a = mine.getRelationWish(theirs);
        Relation b = theirs.getRelationWish(mine);
        return a.ordinal() > b.ordinal() ? a : b;
    }

    private static Faction getFaction(RelationParticipator participator) {
        if (participator instanceof Faction) {
            return (Faction) participator;
        }
        if (participator instanceof FPlayer) {
            return ((FPlayer) participator).getFaction();
        }
        return null;
    }
}
