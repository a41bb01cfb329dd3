/*
 * Binds the hunter skill type to its logic, listener and ability objects and to the diamond sword
 * menu item. Each factory call returns a new object, and unlike the gambling skill, none is kept.
 */
package net.syneren.common.modules.modules.skills.skills.hunter;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class HunterSkill extends AbstractSkill {
    public HunterSkill() {
        super(LegacyTypedSkill.HUNTER);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new HunterLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new HunterListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new HunterAbility(this);
    }

    @Override
    public @NotNull ItemBuilder getBaseBuilder() {
        // XMaterial gives the sword material by a name that is resolved for the running server
        // version.
        return new ItemBuilder(XMaterial.DIAMOND_SWORD)
                .addLoreLines("&7Damage &eBosses &7or &eMinions &7to level", "&7up this skill.");
    }
}
