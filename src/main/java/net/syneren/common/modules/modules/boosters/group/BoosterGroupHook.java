/*
 * Adapts one grouping plugin for boosters by supplying lookup functions from a player, an id or a
 * location to a BoosterGroup, along with a display name.
 */
package net.syneren.common.modules.modules.boosters.group;

import java.util.function.Function;

import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.entity.Player;

public interface BoosterGroupHook {

    Function<Player, BoosterGroup> getGroup();

    Function<String, BoosterGroup> getGroupFromId();

    Function<LazyLocation, BoosterGroup> getLocationTeam();

    String getName();

    default boolean isPartOfGroup(BoosterGroup group, BoosterMember member) {
        if (group == null || member == null) return false;

        BoosterGroup memberGroup = getGroup().apply(member);
        if (memberGroup == null) return false;

        // Groups are compared by id, since hooks build a fresh wrapper on each lookup; the member
        // itself is passed to getGroup as the Player.
        return memberGroup.getId().equals(group.getId());
    }

}
