/*
 * Ties the adventurer skill together. The constructor binds the ADVENTURER type, and each factory
 * method builds a new logic, listener or ability object tied to this skill. getBaseBuilder
 * supplies leather boots with lore lines for the skill's display item.
 */
package net.syneren.common.modules.modules.skills.skills.prison.adventurer;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.jetbrains.annotations.NotNull;

public class AdventurerSkill extends AbstractSkill {

    public AdventurerSkill() {
        super(LegacyTypedSkill.ADVENTURER);
    }

    /**
     * Each call constructs a fresh object with no caching, so two calls yield two separate
     * instances.
     */
    @Override
    public AbstractSkillLogic skillLogic() {
        return new AdventurerLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        return new AdventurerListener(this);
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new AdventurerAbility(this);
    }

    @NotNull
    @Override
    public ItemBuilder getBaseBuilder() {
        // Parses the boots through XMaterial and appends two colour-coded lore lines.
        return new ItemBuilder(XMaterial.LEATHER_BOOTS.parseItem())
                .addLoreLines("&7Slay mobs in the &eCave &7to level up", "&7this skill.");
    }
}
