/*
 * Defines the miner skill under LegacyTypedSkill.MINER and connects its parts. Each factory method
 * builds a fresh MinerLogic, MinerListener or MinerAbility bound to this skill, so calling one
 * twice yields two separate instances. getBaseBuilder gives a cobblestone item whose lore tells
 * players to break ores or enchanted ores to level the skill.
 */
package net.syneren.common.modules.modules.skills.skills.miner;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class MinerSkill extends AbstractSkill {

    public MinerSkill() {
        super(LegacyTypedSkill.MINER);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new MinerLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new MinerListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new MinerAbility(this);
    }

    @Override
    @NotNull
    public ItemBuilder getBaseBuilder() {
        return new ItemBuilder(Material.COBBLESTONE)
                .addLoreLines("&7Break &eOres &7or &eEnchanted Ores &7to", "&7level up this skill.");

    }



}
