/*
 * Ties the BANKER skill type to its logic, listener and ability classes, and builds its gold-ingot
 * menu item. Each factory method creates a new instance and passes this skill to it.
 */
package net.syneren.common.modules.modules.skills.skills.banker;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class BankerSkill extends AbstractSkill {

    public BankerSkill() {
        super(LegacyTypedSkill.BANKER);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new BankerLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new BankerListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
         return new BankerAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // The lore tells players that selling items in /shop levels this skill, which matches the
        // MemberSellItemEvent handlers in the listener and ability.
        return new ItemBuilder(XMaterial.GOLD_INGOT)
            .addLoreLines("&7Sell items in &e/shop",
                    "&7to level up this skill.");
    }
}
