/*
 * Registers the Lucky skill under LegacyTypedSkill.LUCKY and ties its parts together. Each factory
 * method builds a new logic, listener or ability bound to this skill, so two calls give two
 * separate instances. getBaseBuilder gives the sponge icon, whose lore says that opening lucky
 * blocks levels the skill.
 */
package net.syneren.common.modules.modules.skills.skills.prison.lucky;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class LuckySkill extends AbstractSkill {
    public LuckySkill() {
        super(LegacyTypedSkill.LUCKY);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new LuckyLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new LuckyListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new LuckyAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // The ampersand codes in the lore strings are colour codes, kept as raw text here.
        return new ItemBuilder(Material.SPONGE).addLoreLines(
                "&7Open &eLucky Blocks &7to level up", "&7this skill.");
    }
}
