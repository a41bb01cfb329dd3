/*
 * Counts crate openings per player whenever a crate reward event fires. Every reward raises the
 * overall crate counter, and a reward from one of five named crates also raises that crate's own
 * counter. Players with no stats member are skipped.
 */
package net.syneren.common.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.jartex.crates.events.PlayerCrateRewardEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class JartexCratesListener implements Listener {

    @EventHandler
    public void onPlayerCrateReward(PlayerCrateRewardEvent event) {
        StatsMember member = Members.getMember((Entity) event.getPlayer(), StatsMember.class);
        if (member == null) return;
        member.addStat(CommonStats.CRATE_OPEN_TOTAL);

        // The crate name is lowercased first, so "Rare" and "RARE" both hit the rare case. A name
        // outside the five cases adds only to the total.
        switch (event.getCrate().getName().toLowerCase()) {
            case "voting" -> member.addStat(CommonStats.CRATE_OPEN_VOTING);
            case "rare" -> member.addStat(CommonStats.CRATE_OPEN_RARE);
            case "ultra" -> member.addStat(CommonStats.CRATE_OPEN_ULTRA);
            case "god" -> member.addStat(CommonStats.CRATE_OPEN_GOD);
            case "spawner" -> member.addStat(CommonStats.CRATE_OPEN_SPAWNER);
        }
    }
}
