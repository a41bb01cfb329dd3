/*
 * Cancels portal creation when any block of the new portal lies in a region listed for that world
 * in the portal patch settings. The Bukkit handler only delegates to the static CONSUMER, which
 * fetches the module from Core on each event. It does nothing while that module is absent or not
 * enabled.
 */
package net.syneren.common.modules.modules.portalpatch;

import java.util.List;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.PortalCreateEvent;

public class PortalCreationListener implements Listener {

    private final PortalPatchModule module;

    @EventHandler
    public void onPortalCreated(PortalCreateEvent e) {
        CONSUMER.accept(e);
    }

    /**
     * Public and mutable, so the handler runs whatever consumer is assigned here at the moment the
     * event fires.
     */
    public static Consumer<PortalCreateEvent> CONSUMER = portal -> {
        PortalPatchModule module = Core.getModule(PortalPatchModule.class);

        if (module == null || !module.isEnabled(true)) {
            return;
        }

        World world = portal.getWorld();
        PortalPatchModuleSettings settings = module.getSettings(PortalPatchModuleSettings.class);

        if (settings.getRegions().containsKey(world.getName())) {
            List<String> strings = settings.getRegions().get(world.getName());

            // Stops at the first matching block. With the default regions.world: [spawn], a portal
            // in world "world" with a block inside region spawn is cancelled.
            for (Block block : portal.getBlocks()) {
                if (WGAPI.getRegions(block.getLocation()).stream().anyMatch(region -> strings.contains(region.getId()))) {
                    portal.setCancelled(true);
                    return;
                }
            }
        }
    };

    public PortalCreationListener(PortalPatchModule module) {
        this.module = module;
    }
}
