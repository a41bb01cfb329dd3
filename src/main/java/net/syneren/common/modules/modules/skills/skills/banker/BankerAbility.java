/*
 * Gives a level-scaled chance, on each item sale, to pay the seller an extra quarter of the sale's
 * total price. A listener can block the bonus by cancelling the SkillAbilityActivateEvent fired
 * before payment. There is no cooldown, so every sale rolls on its own.
 */
package net.syneren.common.modules.modules.skills.skills.banker;

import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;

public class BankerAbility extends AbstractSkillAbility {

    public BankerAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onItemSell(MemberSellItemEvent e) {
        SkillMember member = this.getMember(e.getMember());
        if (member == null) {
            return;
        }

        int level = this.getLevel(member);
        // The chance argument rises by 0.25 per level, so it is 12.5 at level 50 and 25.0 at level
        // 100.
        double chance = level * 0.25;

        if (!Chance.chance(chance)) {
            return;
        }

        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getMember(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) {
            return;
        }

        // The bonus is 25% of the total price, so a 400 sale pays 100 more. The callback sends the
        // message without checking the success value it receives.
        member.addMoney(e.getTotalSellPrice() * 0.25, success -> {
            member.msg("&a&lAbility Activated! &aThe item you sold got boosted by &f25%&a.");
        });
    }
}
