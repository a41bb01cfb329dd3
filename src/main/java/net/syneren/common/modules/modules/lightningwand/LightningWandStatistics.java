/*
 * Counts lightning wand uses for upload as a server statistic. Each LightningWandUseEvent raises a
 * static counter. A statistics point includes the counter only when it is positive, and
 * resetStatisticValues sets it back to zero.
 */
package net.syneren.common.modules.modules.lightningwand;

import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.modules.lightningwand.events.LightningWandUseEvent;
import net.syneren.common.modules.modules.statistics.ModuleServerStatisticAbstract;
import net.syneren.common.modules.modules.statistics.data.StatisticPoint;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LightningWandStatistics extends ModuleServerStatisticAbstract implements Listener {
	
	/**
	 * Static, so the count is shared by every instance of this class.
	 */
	public static long lightningWands = 0;
	
	public LightningWandStatistics() {
		super();
		// The delay between uploads is 59 seconds, stored in milliseconds.
		this.delayBetweenUploads = TimeUnit.SECONDS.toMillis(59);
	}
	
	@EventHandler
	public void onLightningWandUseEvent(LightningWandUseEvent event) {
		++lightningWands;
	}
	
	@Override
	public String getName() {
		return "LightningWandStatistics";
	}

	@Override
	public StatisticPoint getStatisticsPoint() {
		StatisticPoint point = new StatisticPoint();
		
		// A period with no uses adds no value to the point.
		if (lightningWands > 0) point.addValue("Lightning Wands Used", lightningWands);
		
		return point;
	}
	
	@Override
	public void resetStatisticValues() {
		lightningWands = 0;
	}
	
}
