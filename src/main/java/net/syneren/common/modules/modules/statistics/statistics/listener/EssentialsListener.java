/*
 * Counts warp uses per warp name in the static map EssentialsStatistics.warpsUsed.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import java.util.Map;

import net.syneren.common.modules.modules.statistics.statistics.pluginable.EssentialsStatistics;
import net.ess3.api.events.UserWarpEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class EssentialsListener implements Listener {
    @EventHandler
    public void onWarp(UserWarpEvent event) {
        Map<String, Long> warpsUsed = EssentialsStatistics.warpsUsed;

        final String warp = event.getWarp();

        Long current = warpsUsed.get(warp);

        // A warp with no entry starts from 0, so its first use is stored as 1.
        if (current == null) current = 0L;

        warpsUsed.put(warp, ++current);
    }
}
