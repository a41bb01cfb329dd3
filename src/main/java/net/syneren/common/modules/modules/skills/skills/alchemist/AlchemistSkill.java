/*
 * Ties the ALCHEMIST skill type to its logic, listener and ability. Each factory method builds a
 * new instance bound to this skill on every call. getBaseBuilder supplies a potion item whose lore
 * tells players that brewing and drinking potions levels the skill.
 */
package net.syneren.common.modules.modules.skills.skills.alchemist;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class AlchemistSkill extends AbstractSkill {

    public AlchemistSkill() {
        super(LegacyTypedSkill.ALCHEMIST);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new AlchemistLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new AlchemistListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new AlchemistAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // Returns a new builder on each call, so changes made by one caller do not leak to
        // another.
        return new ItemBuilder(XMaterial.POTION)
                .addLoreLines("&7Brew and drink &epotions",
                        "&7to level up this skill.");
    }
}
