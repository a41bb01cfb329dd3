/*
 * Credits a koth win to the winning player's stats when a koth ends.
 */
package net.syneren.common.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.soltaro.koth.events.KothEndEvent;
import net.soltaro.koth.gamemodes.RunningKoth;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class JartexKothListener implements Listener {

    /**
     * This runs at MONITOR and skips cancelled events, so it records only the final outcome. Ends
     * for any reason other than GRACEFUL or WON are ignored.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onKothEnd(KothEndEvent event) {
        if (event.getReason() != RunningKoth.EndReason.GRACEFUL && event.getReason() != RunningKoth.EndReason.WON)
            return;
        // Both the winner and its wrapped object must exist, and the stats member is then found by
        // the winner's name rather than by entity.
        if (event.getWinner() == null || event.getWinner().getObject() == null) return;
        StatsMember member = Members.getMember(event.getWinner().getName(), StatsMember.class);
        if (member == null) return;
        member.addStat(CommonStats.KOTH_WIN_TOTAL);
    }

}
