/*
 * Binds the gambling skill type to its logic, listener and ability objects and to the emerald menu
 * item. The listener built by skillListener is kept so getListener can return it later.
 */
package net.syneren.common.modules.modules.skills.skills.gambling;

import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillLogic;
import net.syneren.common.modules.modules.skills.entity.LegacyTypedSkill;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.jetbrains.annotations.NotNull;

public class GamblingSkill extends AbstractSkill {

    /**
     * Stays null until skillListener runs, and then holds the most recent listener it built.
     */
    private AbstractSkillListener listener;

    public GamblingSkill() {
        super(LegacyTypedSkill.GAMBLING);
    }

    @Override
    public AbstractSkillLogic skillLogic() {
        return new GamblingLogic(this);
    }

    @Override
    public AbstractSkillListener skillListener() {
        // Each call builds a new listener and replaces the stored one, so getListener returns the
        // latest.
        this.listener = new GamblingListener(this);
        return this.listener;
    }

    @Override
    public AbstractSkillAbility skillAbility() {
        return new GamblingAbility(this);
    }

    @Override
    public @NotNull ItemBuilder getBaseBuilder() {
        // The lore tells players that opening crate keys levels this skill, which matches what
        // GamblingListener rewards.
        return new ItemBuilder(Material.EMERALD)
                .addLoreLines("&7Open &eCrate Keys", "&7to level up this skill.");
    }

    public AbstractSkillListener getListener() {
        return listener;
    }
}
