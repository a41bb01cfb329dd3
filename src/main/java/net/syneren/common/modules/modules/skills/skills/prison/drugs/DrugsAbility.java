/*
 * Crop perks for the drugs skill. When loot is rolled for a ripe crop, a member at level 20 or
 * higher may get extra loot equal to the crop's loot amount. Before a crop breaks, a roll scaled
 * by level can switch on quick harvest. Both handlers skip players who have no skill member.
 */
package net.syneren.common.modules.modules.skills.skills.prison.drugs;

import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLoot;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.customcrops.events.PreCropLootEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillAbility;
import net.syneren.common.modules.modules.skills.entity.SkillMember;
import net.syneren.common.utils.Chance;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;

public class DrugsAbility extends AbstractSkillAbility {

    public DrugsAbility(AbstractSkill abstractSkill) {
        super(abstractSkill);
    }


    /**
     * Below level 20 it returns false without rolling; otherwise it passes twice the level, e.g.
     * level 20 passes 40 and level 50 passes 100.
     */
    public boolean doDoubleDrop(SkillMember member) {
        int level = getLevel(member);
        if (level < 20) return false;
        return Chance.chance(level * 2);
    }

    /**
     * HIGH priority with ignoreCancelled makes it run after lower-priority listeners and skip
     * events they have cancelled.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onCropLoot(PreCropLootEvent e) {
        CustomCrop crop = e.getCrop();
        if (crop.getCurrentState() != CropState.RIPE) return;


        SkillMember member = getMember(e.getMember());
        if(member==null) return;

        if (doDoubleDrop(member)) {
            CropLoot loot = e.getCropLoot();
            // Extra loot equal to the base amount, so a successful roll doubles the yield.
            e.setExtraLootAmount(loot.getAmount());
        }

    }

    @EventHandler
    public void onPreCropBreak(PreCropBreakEvent e) {
        SkillMember member = getMember(e.getMember());
        if (member==null) return;
        if (replant(member)) {
            e.setQuickHarvest(true);
        }
    }

    /**
     * Passes three quarters of the level, e.g. level 40 passes 30.0.
     */
    public boolean replant(SkillMember member) {
        return Chance.chance(getLevel(member)*0.75);
    }

}
