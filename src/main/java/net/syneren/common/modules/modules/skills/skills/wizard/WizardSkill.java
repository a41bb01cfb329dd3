/*
 * Defines the Wizard skill by tying LegacyTypedSkill.WIZARD to its logic, listener and ability
 * classes and to an enchanted book item for its display. Each factory method builds a new instance
 * bound to this skill on every call. Unlike Swords, it overrides the permission check so only
 * members with the Wizard permission have the skill.
 */
package net.syneren.common.modules.modules.skills.skills.wizard;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class WizardSkill extends AbstractSkill {
    public WizardSkill() {
        super(LegacyTypedSkill.WIZARD);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new WizardLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new WizardListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new WizardAbility(this);
    }

    @Override
    public @NotNull ItemBuilder getBaseBuilder() {
        // Lore lists the enchant actions that earn experience and states that a donator rank is
        // needed.
        return new ItemBuilder(XMaterial.ENCHANTED_BOOK)
                .addLoreLines(
                        "&7Buy &eEnchantment Books&7, &eTinker Enchantment Books",
                        "&7or &eCombine Items&7 to level up this skill.",
                        "&7Requires a donator rank."
                );
    }

    /**
     * Gates the whole skill on the "grizzly.skills.wizard" permission, separate from the extra
     * permission the sorcerer's wisdom bonus checks.
     */
    @Override
    public boolean hasPermission(SkillMember member) {
        return member.hasPermission("grizzly.skills.wizard");
    }
}
