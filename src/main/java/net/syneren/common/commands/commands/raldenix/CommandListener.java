/*
 * Blocks auction house commands while the shared executor is flagged as rebooting or in
 * maintenance, cancelling the command and telling the player why.
 */
package net.syneren.common.commands.commands.raldenix;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandListener implements Listener {
    private final RaldeNixExecutor executor;

    CommandListener(RaldeNixExecutor executor) {
        this.executor = executor;
    }


    /**
     * LOWEST priority runs this handler before the others, so later handlers already see the
     * command cancelled.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onPlayerAuction(PlayerCommandPreprocessEvent e) {
        String[] args = e.getMessage().split(" ");
        // A message made only of spaces splits into an empty array, so this guard keeps args[0]
        // from throwing.
        if (args.length < 1) {
            return;
        }

        // Only the first token, the command label with its slash, is tested; any arguments after
        // it are ignored.
        if ((this.executor.isRebooting() || executor.isMaintenance()) && (args[0].startsWith("/ah") || args[0].endsWith("/auc"))) {
            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', "&c&l(!)&c You can not use the Auction House right now."));
            e.setCancelled(true);
        }
    }

}
