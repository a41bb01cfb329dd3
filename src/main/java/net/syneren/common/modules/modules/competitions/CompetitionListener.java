/*
 * Turns stat events into competition progress: only events for the currently active competition
 * stat count, and their value is added to the player's entity before a
 * MemberAddCompetitionPointEvent is fired with the same amount.
 */
package net.syneren.common.modules.modules.competitions;

import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.member.stats.events.MemberStatsEvent;
import net.syneren.common.modules.modules.competitions.events.MemberAddCompetitionPointEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CompetitionListener implements Listener {

    private final CompetitionModule module;

    public CompetitionListener(CompetitionModule module) {
        this.module = module;
    }

    @EventHandler
    public void onStatsEvent(MemberStatsEvent event) {
        if (!event.getStat().equals(module.getData().getCurrentCompetition())) {
            return;
        }
        final StatsMember member = event.getMember();
        final CompetitionEntity entity = module.getApi().getCompetitionEntityByPlayer(member);
        if (entity == null) {
            return;
        }
        // The event value is converted with longValue, so any fraction is dropped.
        final long points = event.getValue().longValue();
        entity.addCurrentCompetitionValue(points);
        new MemberAddCompetitionPointEvent(member, points).callEvent();
    }
}
