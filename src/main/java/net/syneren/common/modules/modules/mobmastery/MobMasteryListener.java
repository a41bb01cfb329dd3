/*
 * Reacts to stacked mob deaths. For the killing member, it fires each owned upgrade whose
 * activation check passes. It then adds the removed stack size to the kill counter and awards one
 * mob point once the counter reaches the threshold for that mob type.
 */
package net.syneren.common.modules.modules.mobmastery;

import lombok.RequiredArgsConstructor;

import net.syneren.common.events.StackedEntityDeathEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class MobMasteryListener implements Listener {

    private final MobMasteryModule module;

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onStackedKill(StackedEntityDeathEvent e){
        var member = Members.getMember(e.getKiller(), MobMasteryMember.class);

        if(member == null){
            return;
        }

        for(MobMasteryUpgradeType type: MobMasteryUpgradeType.CACHE){
            if(!member.hasMobMasteryUpgrade(type)){
                continue;
            }

            if(!type.getUpgrade().shouldActivate(member)){
                continue;
            }

            type.getUpgrade().onActivate(member, e);
        }

        member.addCurrentMobKills(e.getRemoveStacked());

        // Example: with a threshold of 5000 and the counter at 4990, a removed stack of 20 gives
        // 5010, so the counter resets to 0 and one point is added; the extra 10 kills are not
        // carried over.
        if(member.getCurrentMoKills() >= module.getSettings().getKillsNeeded(MobType.getByEntityType(e.getEntityType()))){
            member.getMobMasteryMemberData().setMobKills(0);
            member.addMobPoints(1);
            member.msg("&6&l+ 1&6 Mob Point ⛃");
        }
    }

}
