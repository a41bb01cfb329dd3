/*
 * Awards 5 Banker experience per item sale, at most once per 5-second window for each member. The
 * "BankerSkill" ability timer is used as the throttle.
 */
package net.syneren.common.modules.modules.skills.skills.banker;

import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.SkillMember;

import org.bukkit.event.EventHandler;

public class BankerListener extends AbstractSkillListener {

    public BankerListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler
    public void onItemSell(MemberSellItemEvent e) {
        SkillMember member = Members.getMember(e.getMember(), SkillMember.class);
        if (member == null) {
            return;
        }

        // Sales inside the window are ignored. The timer is reset only when experience is granted,
        // so each window starts at the last rewarded sale.
        if (System.currentTimeMillis() < member.getAbilityTimer("BankerSkill")) {
            return;
        }

        member.setAbilityTimer("BankerSkill", 5000L);
        this.giveExp(e.getMember(), 5L);
    }
}
