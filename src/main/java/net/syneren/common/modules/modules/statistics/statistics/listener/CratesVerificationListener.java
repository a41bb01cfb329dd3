/*
 * Counts key verification events per crate name in the static map
 * JartexCratesStatistics.cratesVerified.
 */
package net.syneren.common.modules.modules.statistics.statistics.listener;

import java.util.Map;

import net.syneren.common.modules.modules.statistics.statistics.pluginable.JartexCratesStatistics;
import net.jartex.crates.events.PlayerKeyVerificationEvent;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class CratesVerificationListener implements Listener {
    @EventHandler
    public void onPlayerCrateReward(PlayerKeyVerificationEvent event) {
        Map<String, Long> cratesVerified = JartexCratesStatistics.cratesVerified;

        final String name = event.getCrate().getName();

        Long current = cratesVerified.get(name);

        // A crate with no entry starts from 0, so its first verification is stored as 1.
        if (current == null) current = 0L;

        cratesVerified.put(name, ++current);
    }
}
