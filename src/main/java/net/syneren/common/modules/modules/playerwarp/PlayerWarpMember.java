/*
 * Adds a warp token balance to a member, with add and remove built on the get/set pair; removal
 * clamps at zero, so taking 5 from 3 leaves 0.
 */
package net.syneren.common.modules.modules.playerwarp;

import net.syneren.common.member.interfaces.Member;

public interface PlayerWarpMember extends Member {

    int getWarpTokens();

    void setWarpTokens(int warpTokens);

    default void addWarpTokens(int warpTokens) {
        setWarpTokens(getWarpTokens() + warpTokens);
    }

    default void removeWarpTokens(int warpTokens) {
        setWarpTokens(Math.max(0, getWarpTokens() - warpTokens));
    }
}
