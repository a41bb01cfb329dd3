package net.syneren.common.modules.modules.onlinetime;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

/**
 * Member with online time. Both values are join references in epoch seconds: now minus the
 * reference is the time played.
 */
public interface OnlineTimeMember extends Member {

    /**
     * Stored as a reference point rather than a count, so the played time keeps growing while the
     * member is online.
     */
    Long getTotalJoinTime();

    void setTotalJoinTime(Long totalJoinTime);

    Long getTodayTime();

    void setTodayTime(Long todayTime);

    /**
     * Total online time in seconds; 0 before the time is loaded.
     */
    default long getOnlineTime() {
        // Example: a reference of 1000 with now at 4600 gives 3600 seconds.
        return getTotalJoinTime() == null ? 0 : Time.getEpoch() - getTotalJoinTime();
    }

    /**
     * Today's online time in seconds; 0 before the time is loaded.
     */
    default long getTodayOnlineTime() {
        return getTodayTime() == null ? 0 : Time.getEpoch() - getTodayTime();
    }

    /**
     * Only the total reference is checked; today's reference may still be null when this returns
     * false.
     */
    default boolean isOnlinetimeNotLoaded() {
        return getTotalJoinTime() == null;
    }

    default String getOnlineTimeFormatted() {
        return DurationFormatter.LONG.format(getOnlineTime());
    }
}
