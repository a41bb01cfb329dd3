/*
 * Registers the Salvaging skill under LegacyTypedSkill.SALVAGING and ties its parts together. Each
 * factory method builds a new logic, listener or ability bound to this skill, so two calls give
 * two separate instances. getBaseBuilder gives an iron ingot icon whose lore says that Tinkerer
 * and enchanting level the skill.
 */
package net.syneren.common.modules.modules.skills.skills.salvaging;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class SalvagingSkill extends AbstractSkill {
    public SalvagingSkill() {
        super(LegacyTypedSkill.SALVAGING);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new SalvagingLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new SalvagingListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new SalvagingAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        return new ItemBuilder(Material.IRON_INGOT).addLoreLines( "&eTinkerer &7and &eEnchant &7to level up this skill.");
    }
}
