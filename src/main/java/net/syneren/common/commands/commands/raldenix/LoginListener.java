/*
 * Refuses the login of every non-operator player once a reboot countdown is below 30 seconds.
 */
package net.syneren.common.commands.commands.raldenix;

import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class LoginListener implements Listener {
    private final RaldeNixExecutor executor;

    LoginListener(RaldeNixExecutor executor) {
        this.executor = executor;
    }

    /**
     * MONITOR runs last and ignoreCancelled skips logins another handler already refused.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerLoginEvent(PlayerLoginEvent event) {
        // With 30 seconds left a login still passes; at 29 it is refused. The counter ends at -1
        // and stays below 30 until the flag is cleared.
        if (executor.isRebooting() && !event.getPlayer().isOp() && executor.getRebootingTime() < 30) {
            event.disallow(PlayerLoginEvent.Result.KICK_OTHER, Util.color("&eWe are currently &crebooting&e the server!"));

        }
    }
}
