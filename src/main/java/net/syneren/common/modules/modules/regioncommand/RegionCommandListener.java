/*
 * Reacts to a member entering a region by finding the executor configured for that world and
 * region id. It then fires a cancellable pre-execute event and runs the executor unless a handler
 * cancels it.
 */
package net.syneren.common.modules.modules.regioncommand;

import java.util.Map;

import net.syneren.common.listeners.region.events.RegionEnteredEvent;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;

public class RegionCommandListener implements Listener {

    private RegionCommandModule module;

    RegionCommandListener(RegionCommandModule module) {
        this.module = module;
    }

    @EventHandler
    public void onRegionEnter(RegionEnteredEvent e) {
        Member member = e.getMember();
        if (member == null) {
            return;
        }
        // Executors are grouped by world, so the lookup uses the world of the destination
        // location.
        String world = e.getTo().getWorld().getName();

        Map<String, RegionExecutor> regions = module.getSettings().getWorldExecutors(world);
        // A world with no configured regions has no entry in the settings map, so null and empty
        // both mean nothing to run.
        if (regions == null || regions.isEmpty()) {
            return;
        }

        RegionExecutor executor = regions.get(e.getRegion().getId());
        if (executor == null) {
            return;
        }

        RegionPlayerPreExecuteEvent executeEvent = new RegionPlayerPreExecuteEvent(member, executor);

        PluginManager pluginManager = Bukkit.getServer().getPluginManager();
        pluginManager.callEvent(executeEvent);
        if (executeEvent.isCancelled()) {
            // An empty cancel message cancels silently; otherwise the member is told the reason.
            if (!executeEvent.getCancelMessage().isEmpty()) {
                member.msg(executeEvent.getCancelMessage());
            }
            return;
        }

        executor.onExecuteCommands(member);
    }
}
