/*
 * Gives members wearing boosted mine suit pieces a chance at doubled rewards from lucky blocks and
 * crop loot. Both handlers scale the chance linearly with the number of pieces the module reports
 * for the matching boost type.
 */
package net.syneren.common.modules.modules.minesuit.listener;

import lombok.AllArgsConstructor;
import net.syneren.common.events.PreLuckyBlockOpenEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.customcrops.crop.state.CropState;
import net.syneren.common.modules.modules.customcrops.events.PreCropLootEvent;
import net.syneren.common.modules.modules.minesuit.MineSuitBoostType;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.utils.Chance;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@AllArgsConstructor
public class MineSuitBonusListener implements Listener {

    private final MineSuitModule module;

    @EventHandler
    public void onPreLuckyBlockOpenEvent(PreLuckyBlockOpenEvent event) {
        Member member = event.getMember();
        // The chance grows by 25 per piece with the LUCKY_BLOCK boost, so two pieces give 50 and
        // four give 100; on success the block opens twice.
        double chance = 25 * module.getPiecesWearing(member, MineSuitBoostType.LUCKY_BLOCK);
        if (Chance.chance(chance)) {
            event.setOpenTimes(2);
        }
    }

    @EventHandler
    public void onDrugsMine(PreCropLootEvent e) {
        // Crops still in the PLANTED state get no boost roll.
        if (e.getCropLoot().getState() == CropState.PLANTED) {
            return;
        }

        double chance = 25 * module.getPiecesWearing(e.getMember(), MineSuitBoostType.DRUGS);
        if (Chance.chance(chance)) {
            // Only the extra loot and extra seed amounts are doubled, e.g. 3 extra loot becomes 6,
            // and an extra amount of 0 stays 0.
            e.setExtraLootAmount(e.getExtraLootAmount() * 2);
            e.setExtraSeedsAmount(e.getExtraSeedsAmount() * 2);
        }
    }
}
