/*
 * Adds to a player's outpost captured-time stat each time an outpost capture event reports that
 * player.
 */
package net.syneren.common.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.jartex.outpost.event.OutpostPlayerCappedEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class JartexOutpostListener implements Listener {

    @EventHandler
    public void onOutpostPlayerCapped(OutpostPlayerCappedEvent event) {
        // The event's player is unwrapped with a second getPlayer call and cast to Entity for the
        // lookup. When no stats member is found, nothing is recorded.
        StatsMember buyer = Members.getMember((Entity) event.getPlayer().getPlayer(), StatsMember.class);
        if (buyer != null) {
            buyer.addStat(CommonStats.OUTPOST_TOTAL_CAPPED_TIME);
        }
    }
}
