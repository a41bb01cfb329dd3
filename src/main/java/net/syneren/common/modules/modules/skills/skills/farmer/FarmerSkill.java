/*
 * Registers the farmer skill under LegacyTypedSkill.FARMER and builds its three parts, each handed
 * this skill: the logic with its fixed numbers, the listener that grants experience for harvests,
 * and the ability that handles double drops, replanting and Farm Mania. Each factory call makes a
 * new object, and getBaseBuilder gives a wheat item whose lore names crops and custom crops.
 */
package net.syneren.common.modules.modules.skills.skills.farmer;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class FarmerSkill extends AbstractSkill {

    public FarmerSkill() {
        super(LegacyTypedSkill.FARMER);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new FarmerLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new FarmerListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new FarmerAbility(this);
    }

    @Override
    public @NotNull ItemBuilder getBaseBuilder() {
        return new ItemBuilder(XMaterial.WHEAT).addLoreLines("&7Harvest &eCrops &7or &eCustom Crops", "&7to level up this skill.");
    }
}
