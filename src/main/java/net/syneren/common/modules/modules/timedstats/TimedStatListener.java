/*
 * Feeds stat events into timed stats. For every configured TimedStat whose tracked stat equals the
 * event's stat, the event's value is added to that member's total for it.
 */
package net.syneren.common.modules.modules.timedstats;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.events.MemberStatsEvent;
import net.syneren.common.modules.modules.timedstats.data.TimedStat;
import net.syneren.common.modules.modules.timedstats.data.TimedStatMember;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class TimedStatListener implements Listener {

    private final TimedStatsModule module;

    public TimedStatListener(TimedStatsModule module) {
        this.module = module;
    }

    @EventHandler
    public void onStatsEvent(MemberStatsEvent event) {
        // Several timed stats may track the same stat, and each of them receives the value;
        // getByStat, by contrast, returns only the first.
        for (TimedStat stat : module.getTimedStats()) {
            if (stat.getSynerenStat().equals(event.getStat())) {
                handle(event, stat);
            }
        }
    }

    private void handle(MemberStatsEvent event, TimedStat stat) {
        TimedStatMember member = Members.getMember(event.getMember(), TimedStatMember.class);
        // A member that cannot be resolved as a TimedStatMember is ignored.
        if (member == null) {
            return;
        }
        // longValue truncates a fractional value, so 2.9 is added as 2.
        long longValue = event.getValue().longValue();
        member.addStat(stat, longValue);
    }
}
