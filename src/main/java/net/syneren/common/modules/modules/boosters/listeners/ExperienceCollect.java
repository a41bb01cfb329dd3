/*
 * Grants extra experience from the EXP booster whenever a member collects experience, and shows
 * the amount on the action bar.
 */
package net.syneren.common.modules.modules.boosters.listeners;

import net.syneren.common.events.MemberCollectExperienceEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class ExperienceCollect implements Listener {

    @EventHandler
    public void onMemberCollectExperienceEvent(MemberCollectExperienceEvent e) {
        BoosterMember member = Members.getMember(e.getMember(), BoosterMember.class);
        if (member == null) return;

        double multiplier = member.getMultiplier(BoosterType.EXP);
        // Returns for multipliers below 1, so only boosts of at least 1x apply.
        if (multiplier < 1) return;

        // The extra amount is the collected exp times the multiplier, rounded. For example, 15 exp
        // at 2.0 gives 30, which is passed to giveExp.
        int extraExp = (int) Math.round(e.getExp() * multiplier);
        if (extraExp > 0) {
            member.giveExp(extraExp);
            member.actionbar("&a&l+ " + Util.format(extraExp) + " EXP &7(" + multiplier + "x extra exp)");
        }
    }
}
