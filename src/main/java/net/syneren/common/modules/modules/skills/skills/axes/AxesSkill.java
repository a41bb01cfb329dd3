/*
 * Ties the AXES skill type to its logic, listener and ability classes, and builds its golden-axe
 * menu item. Each factory method creates a fresh instance and passes this skill to it, so all
 * three parts refer back to the same AxesSkill.
 */
package net.syneren.common.modules.modules.skills.skills.axes;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class AxesSkill extends AbstractSkill {

    public AxesSkill() {
        super(LegacyTypedSkill.AXES);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new AxesLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new AxesListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
         return new AxesAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // Returns a new builder on each call, carrying the golden-axe icon and the two lore lines
        // that explain how the skill levels. The @NotNull contract means callers may use the
        // result without a null check.
        return new ItemBuilder(XMaterial.GOLDEN_AXE)
                .addLoreLines("&7Damage &ePlayers &7and &eMobs &7with axes",
                              "&7to level up this skill.");
    }
}
