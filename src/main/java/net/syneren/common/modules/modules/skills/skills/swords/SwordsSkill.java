/*
 * Defines the Swords skill by tying the LegacyTypedSkill.SWORDS type to its logic, listener and
 * ability classes and to the item that represents it. Each factory method builds a new instance
 * bound to this skill on every call.
 */
package net.syneren.common.modules.modules.skills.skills.swords;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class SwordsSkill extends AbstractSkill {
    public SwordsSkill() {
        // The skill type passed up here identifies this skill to the shared skill code.
        super(LegacyTypedSkill.SWORDS);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new SwordsLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new SwordsListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new SwordsAbility(this);
    }

    @Override
    public @NotNull ItemBuilder getBaseBuilder() {
        // Iron sword item whose lore tells players that sword damage to players and mobs levels
        // this skill.
        return new ItemBuilder(Material.IRON_SWORD)
                .addLoreLines(
                        "&7Damage &ePlayers &7and &eMobs &7with swords",
                        "&7to level up this skill."
                );
    }
}
