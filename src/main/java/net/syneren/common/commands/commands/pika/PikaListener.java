/*
 * Blocks non-operator logins near the end of a reboot countdown, reading the rebooting state from
 * the PikaExecutor passed to its constructor.
 */
package net.syneren.common.commands.commands.pika;

import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PikaListener implements Listener {

    private PikaExecutor executor;

    PikaListener(PikaExecutor executor) {
        this.executor = executor;
    }

    /**
     * Runs at MONITOR priority and skips logins that are already refused. With 30 seconds left a
     * login passes and with 29 it is refused. After the countdown reaches 0 the time stays at -1
     * and the flag stays set until the delayed restart, so logins stay blocked.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onPlayerLoginEvent(PlayerLoginEvent event) {
        if(executor.isRebooting()) {
            if(!event.getPlayer().isOp() && executor.getRebootingTime() < 30) {
                event.disallow(PlayerLoginEvent.Result.KICK_OTHER, Util.color("&eWe are currently &crebooting&e the server!"));
            }
        }
    }

}
