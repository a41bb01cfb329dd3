/*
 * Permission hooks for placing, opening and picking up a minion at a location; each default allows
 * the action, and implementations override them to refuse it.
 */
package net.syneren.common.modules.modules.minions;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.LazyLocation;

public interface MinionsAPI {

    default boolean canPlaceMinion(Member member, LazyLocation location) {
        return true;
    }

    default boolean canOpenMinion(Member member, LazyLocation location) {
        return true;
    }

    default boolean canPickupMinion(Member member, LazyLocation location) {
        return true;
    }

}
