/*
 * When a member enters a region that has an executor, sends them to a location chosen by that
 * executor and plays a teleport sound.
 */
package net.syneren.common.modules.modules.randomlocation;

import lombok.RequiredArgsConstructor;

import net.syneren.common.listeners.region.events.RegionEnterEvent;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Sounds;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

@RequiredArgsConstructor
public class RandomLocationListener implements Listener {

    private final RandomLocationModule module;

    @EventHandler
    public void onRegionEnter(RegionEnterEvent e) {
        // Regions without an executor are ignored.
        if (!module.getSettings().getExecutors().containsKey(e.getRegion().getId())) {
            return;
        }

        String region = e.getRegion().getId();
        RandomLocationExecutor randomLocationExecutor = module.getSettings().getExecutors().get(region);
        if (randomLocationExecutor == null) {
            return;
        }
        LazyLocation random = randomLocationExecutor.getRandom();
        // Skips the teleport when the executor gives no location or the location cannot be
        // resolved.
        if (random == null || random.getLocation() == null) return;

        // Teleport errors are logged here instead of escaping the event handler.
        try {
            e.getMember().teleport(random.getLocation());
            e.getMember().playSound(Sounds.ENDERMAN_TELEPORT);
        } catch (Exception ex) {
            Logger.debug(ex.getMessage());
            ex.printStackTrace();
        }
    }

}
