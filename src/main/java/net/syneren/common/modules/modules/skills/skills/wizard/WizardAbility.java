/*
 * Applies Wizard skill bonuses to custom-enchant events. Opening an enchant book from a tier book
 * gets 10 more success once the member is level 15 or higher and holds the sorcerer's wisdom
 * permission. A lucky scroll can have its amount doubled, with a chance that grows with level.
 * Each bonus fires a SkillAbilityActivateEvent first and is skipped if that event is cancelled.
 */
package net.syneren.common.modules.modules.skills.skills.wizard;

import net.syneren.common.events.customenchants.MemberEnchantBookFromTierBookEvent;
import net.syneren.common.events.customenchants.MemberLuckyScrollEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.modules.modules.skills.events.SkillAbilityActivateEvent;
import net.syneren.common.utils.Chance;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;

public class WizardAbility extends AbstractSkillAbility {

    public WizardAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }

    public boolean doDoubleDrop(SkillMember member) {
        int level = getLevel(member);
        // Chance scales as two points per level; example: level 10 passes 20 to Chance.chance, and
        // level 50 passes 100.
        return Chance.chance(level * 2);
    }

    @EventHandler
    public void onMemberEnchantBookFromTierBook(MemberEnchantBookFromTierBookEvent e) {
        SkillMember member = getMember(e.getMember());
        if (member == null) return;
        if (getLevel(member) >= 15 && member.hasPermission("grizzly.skills.wizard.sorcererswisdom")) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) return;
            // Adds a flat 10 to whatever success value the event already carries.
            e.setSuccess(e.getSuccess() + 10);
        }
    }

    @EventHandler
    public void onMemberLuckyScroll(MemberLuckyScrollEvent e) {
        SkillMember member = getMember(e.getMember());
        if (member == null) return;
        if (doDoubleDrop(member)) {
            SkillAbilityActivateEvent skillAbilityActivateEvent = new SkillAbilityActivateEvent(member, this);
            Bukkit.getServer().getPluginManager().callEvent(skillAbilityActivateEvent);
            if (skillAbilityActivateEvent.isCancelled()) return;
            // Doubles the scroll amount only after the chance roll passed and the activation event
            // was not cancelled.
            e.setAmount(e.getAmount() * 2);
        }
    }
}
