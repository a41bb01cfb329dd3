/*
 * When an operator joins, collects every registered module that failed to start. If there are any,
 * their names are sent to that player after a delay. The list is taken at join time, and nothing
 * is sent if the player has left before the task runs.
 */
package net.syneren.common.modules.listeners;

import com.google.common.collect.Lists;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.core.Module;
import net.syneren.common.utils.Util;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class ModuleErrorLoginDebug implements Listener {

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        if (!player.isOp()) return;

        List<Module> bugged = Lists.newArrayList();
        for (Module module : Core.getModuleManager().getModuleList()) {
            if (module.isFailedToStart()) bugged.add(module);
        }

        if (bugged.size() > 0) {
            Core.getScheduler().runTaskLater(() -> {
                // The task runs later, so the player may have quit in the meantime.
                if (!player.isOnline()) return;

                Util.sendMessage(player, "&c&l(!)&c The following modules are not loaded successfully, please have a look:");
                for (Module module : bugged)
                    Util.sendMessage(player, "&f - &e" + module.getName());
            }, 100L);
        }
    }

}
