/*
 * Lowers the cost of a gen bucket transaction for members who have the builder skill, by 5% for
 * every full ten levels, after firing a SkillAbilityActivateEvent that other listeners can cancel.
 */
package net.syneren.common.modules.modules.skills.skills.builder;

import net.syneren.common.modules.modules.genbuckets.events.GenBucketTransactionEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;

public class BuilderAbility extends AbstractSkillAbility {

    public BuilderAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    @EventHandler
    public void onGenBucket(GenBucketTransactionEvent e) {
        SkillMember member = getMember(e.getMember());
        if (member == null) return;
        if (getLevel(member) == 0) return;
        SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(e.getMember(), this);
        Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
        if (skillAbilityActivateEvent.isCancelled()) return;

        // Dividing by ten and flooring counts whole tens of levels. Level 37 gives 3 tens, so 15%.
        // Level 100, the cap in BuilderLogic, gives 50%.
        double decreasedPercentage = (int) Math.floor((double) getLevel(member) / 10) * 5;

        // A cost of 200 at 15% becomes 200 * 0.85 = 170.
        e.setCosts(e.getCosts() * (1 - (decreasedPercentage / 100)));

        if (e.getCosts() < 0) e.setCosts(1);
    }
}
