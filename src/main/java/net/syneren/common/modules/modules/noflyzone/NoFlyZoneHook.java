/*
 * Lets other code veto flight for a member at a location; the default method returns false, so
 * nothing is vetoed unless it is overridden.
 */
package net.syneren.common.modules.modules.noflyzone;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Location;

public interface NoFlyZoneHook {

    default boolean cancelFly(Member player, Location location) {
        return false;
    }

}
