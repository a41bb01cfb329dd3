/*
 * Ties the drugs skill together. The constructor binds the DRUGS type, and each factory method
 * builds a new logic, listener or ability object tied to this skill. getBaseBuilder supplies a
 * tall grass item with lore lines for the skill's display item.
 */
package net.syneren.common.modules.modules.skills.skills.prison.drugs;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class DrugsSkill extends AbstractSkill {

    public DrugsSkill() {
        super(LegacyTypedSkill.DRUGS);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new DrugsLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new DrugsListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new DrugsAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // Parses tall grass through XMaterial and appends two colour-coded lore lines.
        return new ItemBuilder(XMaterial.TALL_GRASS.parseItem())
                .addLoreLines("&7Harvest &eDrugs &7to level up", "&7this skill.");
    }
}
