/*
 * Gives a member access to its rank color data and lets callers read or change the selected color
 * through that data.
 */
package net.syneren.common.modules.modules.rankcolor;

import net.syneren.common.member.interfaces.Member;

import org.jetbrains.annotations.Nullable;

public interface RankColorMember extends Member {

    RankColorMemberData getRankColorMemberData();

    void setRankColorMemberData(RankColorMemberData data);

    @Nullable
    default RankColor getSelectedRankColor() {
        return getRankColorMemberData().getSelectedRankColor();
    }

    /**
     * Both the key and the resolved object are set, so later reads skip the lookup by key.
     */
    default void setSelectedRankColor(RankColor color) {
        getRankColorMemberData().setSelectedRankColorId(color.getIdentifiableName());
        getRankColorMemberData().setSelectedRankColor(color);
    }

}
