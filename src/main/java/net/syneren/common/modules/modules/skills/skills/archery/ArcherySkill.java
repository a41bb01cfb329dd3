/*
 * Ties the ARCHERY skill type to its logic, listener and ability. Each factory method builds a new
 * instance bound to this skill on every call. getBaseBuilder supplies a bow item whose lore tells
 * players that hitting players and mobs with arrows levels the skill.
 */
package net.syneren.common.modules.modules.skills.skills.archery;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class ArcherySkill extends AbstractSkill {

    public ArcherySkill() {
        super(LegacyTypedSkill.ARCHERY);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new ArcheryLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new ArcheryListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new ArcheryAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // Returns a new builder on each call, so each caller gets its own item to change.
        return new ItemBuilder(XMaterial.BOW)
                .addLoreLines("&7Damage &ePlayers &7and &eMobs &7with arrows",
                        "&7to level up this skill.");
    }
}
