/*
 * Member state for duels: whether the member is betting, and when their last duel ended.
 */
package net.syneren.common.modules.modules.duels;

import net.syneren.common.member.interfaces.Member;

public interface DuelsMember extends Member {

    boolean isInBetting();

    void setInBetting(boolean inBetting);

    public long getLastDuelEnd();

    public void setLastDuelEnd(long lastDuelEnd);

}
