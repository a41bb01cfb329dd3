package net.syneren.common.modules.modules.minesuit.listener;

import net.syneren.common.events.MineSuitBlockEvent;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Registers the shared block-counting logic with Bukkit.
 */
public class MineSuitBlockListener extends AbstractMineSuitBlockListener implements Listener {

    public MineSuitBlockListener(MineSuitModule module) {
        super(module);
    }

    /**
     * HIGHEST runs after lower-priority handlers, so changes they make to the event are seen here.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerBreak(MineSuitBlockEvent e) {
        handleEvent(e);
    }
}
