/*
 * Records player statistics through StatsMember: damage dealt to bosses, one kill for each damager
 * recorded when a boss dies, and dungeon mob kills credited to the killer. Players without a
 * StatsMember are skipped.
 */
package net.syneren.common.modules.modules.bosses.events;

import java.math.BigDecimal;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.bosses.BossStats;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.BossDamager;
import net.syneren.common.modules.modules.bosses.events.custom.BossDeadEvent;
import net.syneren.common.modules.modules.bosses.events.custom.BossTakeDamageEvent;
import net.syneren.common.modules.modules.dungeons.events.custom.DungeonEntityDeathEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class BossStatisticsListener implements Listener {


    @EventHandler
    public void onBossDamage(BossTakeDamageEvent event){
        StatsMember member = Members.getMember(event.getDamager(), StatsMember.class);
        if(member == null) return;

        // The double damage is turned into a BigDecimal with valueOf before it is added.
        member.addStat(BossStats.BOSS_DAMAGE, BigDecimal.valueOf(event.getDamage()));
    }

    @EventHandler
    public void onBossKill(BossDeadEvent event){
        ActiveBoss boss = event.getBoss();

        // removeExpires is called before any kill is credited.
        boss.removeExpires();

        // Each recorded damager gets one BOSSES_KILLED, so everyone who hurt the boss counts the
        // kill, not only the one who landed the final hit.
        for (BossDamager damager : boss.getDamagers()) {
            StatsMember member = Members.getMember(damager.getUuid(), StatsMember.class);
            if(member == null) continue;

            member.addStat(BossStats.BOSSES_KILLED, 1);
        }




    }


    @EventHandler
    public void onBossKill(DungeonEntityDeathEvent event){
        if(event.getKiller() == null) return;

        StatsMember member = Members.getMember(event.getKiller(), StatsMember.class);
        if(member == null) return;

        member.addStat(BossStats.DUNGEON_MOBS_KILLED, 1);


    }

}
