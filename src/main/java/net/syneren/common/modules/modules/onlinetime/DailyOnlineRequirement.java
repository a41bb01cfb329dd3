/*
 * A requirement named "dailyplaytime" that a member meets once today's online time, in seconds,
 * reaches the required amount. Taking it reports success without changing the member.
 */
package net.syneren.common.modules.modules.onlinetime;

import java.util.function.Consumer;

import net.syneren.common.utils.requirements.AbstractNumberRequirable;
import net.syneren.common.utils.time.DurationFormatter;

/**
 * Requires an online time today, in seconds. Nothing is taken.
 */
public class DailyOnlineRequirement extends AbstractNumberRequirable<OnlineTimeMember, Long> {

    @Override
    public String getName() {
        return "dailyplaytime";
    }

    @Override
    public Long cast(Number number) {
        return number.longValue();
    }

    @Override
    public String getRequireableDisplayName(Long time) {
        return DurationFormatter.LONG.format(time) + " Playtime today";
    }

    @Override
    public void takeRequireable(OnlineTimeMember member, Long time, Consumer<Boolean> take) {
        take.accept(true);
    }

    @Override
    public boolean hasRequireable(OnlineTimeMember member, Long time) {
        // This uses getTodayOnlineTime, which is 0 until the time is loaded. So a member with no
        // loaded time fails any requirement above 0, while a requirement of 0 always passes.
        return member.getTodayOnlineTime() >= time;
    }
}
