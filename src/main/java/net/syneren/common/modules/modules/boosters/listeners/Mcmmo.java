/*
 * Boosts mcMMO experience gains by the MCMMO booster multiplier, by raising the event's raw XP.
 */
package net.syneren.common.modules.modules.boosters.listeners;

import com.gmail.nossr50.events.experience.McMMOPlayerXpGainEvent;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.Util;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

public class Mcmmo implements Listener {

    /**
     * Runs at HIGHEST priority and skips cancelled events, so it sees the value that
     * lower-priority listeners have already set.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onExpGain(McMMOPlayerXpGainEvent e) {
        if (e.getRawXpGained() <= 0) return;

        BoosterMember member = Members.getMember((Entity) e.getPlayer(), BoosterMember.class);
        if (member == null) return;

        double multiplier = member.getMultiplier(BoosterType.MCMMO);
        if (multiplier < 1) return;

        // Math.round on the double product gives a long, stored as a float. For example, 12.4 raw
        // XP at 2.0 gives 25 extra, so the event becomes 37.4.
        float extraExp = Math.round(e.getRawXpGained() * multiplier);

        if (extraExp > 0) {
            e.setRawXpGained(extraExp + e.getRawXpGained());
            member.sendHoverMessage("&a&l+ " + Util.format(extraExp) + " " + e.getSkill().getName() + " &7(" + multiplier + "x extra mcmmo experience)", BoosterType.MCMMO);
        }
    }
}
