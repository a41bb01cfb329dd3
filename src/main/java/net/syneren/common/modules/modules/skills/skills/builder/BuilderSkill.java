/*
 * Registers the builder skill under LegacyTypedSkill.BUILDER and builds its three parts, each
 * handed this skill: the logic with its fixed numbers, the listener that grants experience for
 * placed gen buckets, and the ability that discounts gen bucket costs. Each factory call makes a
 * new object, and getBaseBuilder gives a bucket item whose lore says how to level up.
 */
package net.syneren.common.modules.modules.skills.skills.builder;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class BuilderSkill extends AbstractSkill {

    public BuilderSkill() {
        super(LegacyTypedSkill.BUILDER);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new BuilderLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new BuilderListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new BuilderAbility(this);
    }

    @Override
    public @NotNull ItemBuilder getBaseBuilder() {
        return new ItemBuilder(XMaterial.BUCKET).addLoreLines("&7Place &eGen Bucket&7 to level","&7up this skill.");
    }
}
