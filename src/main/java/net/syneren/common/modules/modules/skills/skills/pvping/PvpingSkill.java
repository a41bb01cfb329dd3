/*
 * Registers the Pvping skill under LegacyTypedSkill.PVPING and ties its parts together. Each
 * factory method builds a new logic, listener or ability bound to this skill, so two calls give
 * two separate instances. getBaseBuilder gives a diamond sword icon, built through XMaterial,
 * whose lore says that damaging players levels the skill.
 */
package net.syneren.common.modules.modules.skills.skills.pvping;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class PvpingSkill extends AbstractSkill {
    public PvpingSkill() {
        super(LegacyTypedSkill.PVPING);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new PvpingLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new PvpingListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new PvpingAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        return new ItemBuilder(XMaterial.DIAMOND_SWORD).addLoreLines("&7Damage &ePlayers &7to level up", "&7this skill.");
    }

}
