/*
 * Announces kill-streak milestones. On enable the module registers a DeathListener, and the
 * listener calls handleKillStreak for the killer. That method broadcasts a message only when the
 * announce-killstreaks setting is true and the killer's CURRENT_KILLSTREAK exactly equals one of a
 * fixed set of milestones.
 */
package net.syneren.common.modules.modules.simplekillestreak;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.simplekillestreak.listeners.DeathListener;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;

public class SimpleKillStreakModule extends CommonModule {

    @Override
    public ModuleConfig setupConfig() {
        return new SimpleKillStreakConfig(this);
    }

    @Override
    public void onEnable() {
        registerListener(new DeathListener(this));

        log("Successfully enabled.");
    }

    //only called on kills, not deaths, by the dude who killed
    public void handleKillStreak(StatsMember member) {
        // The milestone list is rebuilt on every call, and only exact matches count. A streak of 5
        // broadcasts, but a streak of 4 or 30 broadcasts nothing.
        List<Integer> streaks = new ArrayList<>();
        streaks.add(3);
        streaks.add(5);
        streaks.add(10);
        streaks.add(15);
        streaks.add(20);
        streaks.add(25);
        streaks.add(35);
        streaks.add(45);
        streaks.add(50);
        streaks.add(75);
        streaks.add(100);

        int killStreak = member.getStats(CommonStats.CURRENT_KILLSTREAK).intValue();

        if(getConfig().getBoolean("announce-killstreaks")) {
            for(int streak : streaks) {
                if(killStreak == streak) {
                    // PIKA servers get their own symbol and colour scheme for the broadcast, and
                    // every other server type gets the second format.
                    if(Core.getType() == ServerType.PIKA) {
                        Util.broadcast("&4Ω &c" + member.getName() + "&f is on a &d&l" + killStreak + "&f killstreak!");
                    } else {
                        Util.broadcast("&4☠ &c" + member.getName() + "&7 is on a &c" + killStreak + "&7 killstreak!");
                    }
                }
            }
        }
    }
}
