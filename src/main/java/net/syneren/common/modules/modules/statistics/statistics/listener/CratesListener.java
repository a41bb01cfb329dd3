/*
 * Counts crate rewards per crate name in the static map JartexCratesStatistics.cratesOpened.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import java.util.Map;

import net.syneren.common.modules.modules.statistics.statistics.pluginable.JartexCratesStatistics;
import net.jartex.crates.events.PlayerCrateRewardEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CratesListener implements Listener {
    @EventHandler
    public void onPlayerCrateReward(PlayerCrateRewardEvent event) {
        Map<String, Long> cratesOpened = JartexCratesStatistics.cratesOpened;

        final String name = event.getCrate().getName();

        Long current = cratesOpened.get(name);

        // A crate with no entry starts from 0, so its first reward is stored as 1.
        if (current == null) current = 0L;

        cratesOpened.put(name, ++current);
    }
}
