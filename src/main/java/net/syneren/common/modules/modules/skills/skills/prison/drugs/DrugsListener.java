/*
 * Awards drugs skill experience: each harvest of a ripe custom crop gives the harvesting member 6
 * exp, and unripe harvests give nothing.
 */
package net.syneren.common.modules.modules.skills.skills.prison.drugs;

import net.syneren.common.modules.modules.customcrops.crop.CustomCrop;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.CropHarvestEvent;
import net.syneren.common.modules.modules.skills.entity.AbstractSkill;
import net.syneren.common.modules.modules.skills.entity.AbstractSkillListener;

import org.bukkit.event.EventHandler;

public class DrugsListener extends AbstractSkillListener {
    public DrugsListener(AbstractSkill skill) {
        super(skill);
    }

    /**
     * Handles crop harvest events.
     */
    @EventHandler
    public void onMiningblockBreak(CropHarvestEvent event) {
        CustomCrop crop = event.getCustomCrop();

        if (crop.getCurrentState()!=CropState.RIPE) return;
        // Hands the event's member straight to giveExp, with no getMember lookup or null check as
        // in the other listeners.
        giveExp(event.getMember(), 6L);
    }

}
