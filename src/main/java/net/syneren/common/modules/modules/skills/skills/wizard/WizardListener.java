/*
 * Awards Wizard experience for custom-enchant actions, each reported through its own member event.
 * Opening tier books pays 100 per book, combining items pays a flat 350, and tinkering pays by how
 * many of the tinkered items are enchant books and how many are not.
 */
package net.syneren.common.modules.modules.skills.skills.wizard;

import net.syneren.common.customenchant.CECommon;
import net.syneren.common.customenchant.EnchantMember;
import net.syneren.common.customenchant.GrizzlyEnchant;
import net.syneren.common.events.customenchants.MemberCombineItemsEvent;
import net.syneren.common.events.customenchants.MemberOpenCustomEnchantTierBookEvent;
import net.syneren.common.events.customenchants.MemberTinkerItemsEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.event.EventHandler;
import org.bukkit.inventory.ItemStack;

public class WizardListener extends AbstractSkillListener {
    public WizardListener(AbstractSkill skill) {
        super(skill);
    }

    @EventHandler
    public void onPlayerOpenCustomEnchantTierBook(MemberOpenCustomEnchantTierBookEvent e) {
        // Example: opening 3 tier books gives 300 experience.
        giveExp(e.getMember(), 100L * e.getAmount());
    }

    @EventHandler
    public void onMemberCombineItems(MemberCombineItemsEvent e) {
        giveExp(e.getMember(), 350);
    }

    @EventHandler
    public void onMemberTinkerItems(MemberTinkerItemsEvent e) {
        EnchantMember member = e.getMember();
        // Starting at -1 marks that nothing was counted; example: 2 plain items and 1 book give -1
        // + 150 + 50 = 199, while an empty list leaves -1 and no experience is given.
        long totalExp = -1;
        int books = 0, items = 0;
        for (ItemStack leftItem : e.getLeftItems()) {
            GrizzlyEnchant enchant = CECommon.getFromBook(leftItem);
            // Anything CECommon cannot read as an enchant book counts as a plain item.
            if (enchant == null) {
                items++;
                continue;
            }
            books++;
        }
        totalExp = totalExp + (items * 75L);
        totalExp = totalExp + (books * 50L);
        if (totalExp != -1)
            giveExp(member, totalExp);
    }
}
