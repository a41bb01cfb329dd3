/*
 * Adds two stats for each harvest: the overall custom-crops count and the stat of the harvested
 * crop's type.
 */
package net.syneren.common.modules.modules.customcrops.listener;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.customcrops.events.CropHarvestEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Counts harvested custom crops, in total and per crop type.
 */
public class StatsListener implements Listener {

    /**
     * MONITOR runs after every other priority, so the stats are added once the other handlers have
     * seen the event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onCropHarvest(CropHarvestEvent event) {
        StatsMember member = Members.getMember(event.getMember(), StatsMember.class);
        // When no StatsMember is found for the event's member, nothing is counted.
        if (member == null) return;
        member.addStat(CommonStats.CUSTOM_CROPS_FARMED);
        member.addStat(event.getCustomCrop().getCustomCropType().getStat());
    }
}
