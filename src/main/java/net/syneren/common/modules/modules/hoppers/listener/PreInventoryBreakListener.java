/*
 * Passes the location and items of each PreInventoryBreakEvent to handleEvent, which cancels the
 * event and drops whatever the chunk's hoppers do not take.
 */
package net.syneren.common.modules.modules.hoppers.listener;

import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.soltaro.events.PreInventoryBreakEvent;

import org.bukkit.event.EventHandler;

public class PreInventoryBreakListener extends CommonPreListener {

    public PreInventoryBreakListener(final HoppersModule module) {
        super(module);
    }

    @EventHandler
    public void onPreInventoryBreakEvent(final PreInventoryBreakEvent e) {
        handleEvent(e.getLocation(), e.getItems(), e);
    }
}
