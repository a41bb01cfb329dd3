/*
 * Runs on each player death and schedules the killer's StatsMember to be passed to the module's
 * handleKillStreak.
 */
package net.syneren.common.modules.modules.simplekillestreak.listeners;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.simplekillestreak.SimpleKillStreakModule;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener {

    private final SimpleKillStreakModule module;

    public DeathListener(SimpleKillStreakModule module) {
        this.module = module;
    }

    @EventHandler
    public void onPlayerDeathEvent(PlayerDeathEvent e) {

        Player k = e.getEntity().getKiller();

        // The killer is resolved right away, at event time, and the scheduled task captures only
        // this StatsMember reference.
        StatsMember killer = Members.getMember(k, StatsMember.class);

        // handle the killer's streak 5 ticks later
        Core.getScheduler().runTaskLater(() -> {
            // When no StatsMember was found for the killer, the task does nothing.
            if(killer != null) {
                module.handleKillStreak(killer);
            }
        }, 5);
    }
}
