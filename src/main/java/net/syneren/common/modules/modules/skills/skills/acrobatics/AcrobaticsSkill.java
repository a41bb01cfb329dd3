/*
 * Ties the ACROBATICS skill type to its logic, listener and ability. Each factory method builds a
 * new instance bound to this skill on every call, so callers should not expect the same object
 * twice. getBaseBuilder supplies a feather item whose lore tells players that taking fall damage
 * levels the skill.
 */
package net.syneren.common.modules.modules.skills.skills.acrobatics;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class AcrobaticsSkill extends AbstractSkill {
    
    public AcrobaticsSkill() {
        // The LegacyTypedSkill constant passed here is what links this class to the stored
        // acrobatics skill type.
        super(LegacyTypedSkill.ACROBATICS);
    }
    
    @Override
    public AbstractSkillLogic skillLogic() {
        return new AcrobaticsLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new AcrobaticsListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new AcrobaticsAbility(this);
    }

    @Override
    @NotNull
    public ItemBuilder getBaseBuilder() {
        // Returns a fresh builder on each call, so callers can add their own lines without
        // touching a shared item.
        return new ItemBuilder(XMaterial.FEATHER)
                .addLoreLines(
                        "&7Take &eFall Damage",
                        "&7to level up this skill."
                );
    }
}
