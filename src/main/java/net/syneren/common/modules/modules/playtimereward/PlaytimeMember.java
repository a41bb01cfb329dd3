/*
 * A member that carries playtime reward data, which can be read and replaced.
 */
package net.syneren.common.modules.modules.playtimereward;

import net.syneren.common.member.interfaces.Member;

public interface PlaytimeMember extends Member {

    PlaytimeMemberData getPlaytimeMemberData();

    void setPlaytimeMemberData(PlaytimeMemberData data);
}
