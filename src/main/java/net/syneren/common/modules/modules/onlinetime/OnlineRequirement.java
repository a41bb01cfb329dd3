/*
 * A requirement named "onlinetime" that a member meets once its total online time, in seconds,
 * reaches the required amount. Taking it reports success and leaves the member unchanged.
 */
package net.syneren.common.modules.modules.onlinetime;

import java.util.function.Consumer;

import net.syneren.common.utils.requirements.AbstractNumberRequirable;
import net.syneren.common.utils.time.DurationFormatter;

/**
 * Requires a total online time, in seconds. Nothing is taken.
 */
public class OnlineRequirement extends AbstractNumberRequirable<OnlineTimeMember, Long> {

    @Override
    public String getName() {
        return "onlinetime";
    }

    @Override
    public Long cast(Number number) {
        return number.longValue();
    }

    @Override
    public String getRequireableDisplayName(Long time) {
        return DurationFormatter.LONG.format(time) + " Playtime";
    }

    @Override
    public void takeRequireable(OnlineTimeMember member, Long time, Consumer<Boolean> take) {
        take.accept(true);
    }

    @Override
    public boolean hasRequireable(OnlineTimeMember member, Long time) {
        // For example, a requirement of 3600 passes once getOnlineTime reaches one hour. A member
        // whose time is not loaded counts as 0.
        return member.getOnlineTime() >= time;
    }
}
