/*
 * Cancels any command from a non-operator when its first word contains a colon, and tells the
 * player why. Operators pass without any check.
 */
package net.syneren.common.modules.modules.patches.patches.member;

import net.syneren.common.modules.modules.patches.Patch;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Blocks commands typed with a plugin prefix, such as "/bukkit:plugins", for players who are not
 * operators.
 */
public class AntiSyntax extends Patch {

    public AntiSyntax() {
        super("AntiSyntax");
    }

    /**
     * LOWEST priority runs this handler before handlers of higher priority see the command.
     */
    @EventHandler(priority = EventPriority.LOWEST)
    public void onCommandPreprocess(PlayerCommandPreprocessEvent e) {
        if (e.getPlayer().isOp()) {
            return;
        }
        // Only the first word is checked. "/warp a:b" passes, while "/x:y" is blocked.
        if (e.getMessage().split(" ")[0].contains(":")) {
            e.setCancelled(true);
            Util.msg(e.getPlayer(), "&c&l(!)&c You can not use this command syntax.");
        }
    }
}
