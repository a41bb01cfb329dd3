package net.syneren.common.modules.modules.baltop.tops.balance;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

/**
 * Sends Essentials balance top commands to this plugin's "/baltop".
 */
public class BalanceTopListener implements Listener {

  /**
   * in case the default ess balancetop aliases are still set they get caught here before the command is executed;
   * we cancel it and run our replacement command instead
   */

  @EventHandler
  public void onUseAliases(PlayerCommandPreprocessEvent e) {
    // Only the first word is checked, so "/baltop 2" still matches while its page argument is
    // dropped.
    String[] args = e.getMessage().split(" ");
    if (args.length < 1) {
      return;
    }

    // The startsWith plus endsWith pair amounts to an exact match, so "/balancetopx" is not
    // caught.
    if ((args[0].startsWith("/essentials:balancetop") && args[0].endsWith("/essentials:balancetop"))
        || (args[0].startsWith("/essentials:baltop") && args[0].endsWith("/essentials:baltop"))
        || (args[0].startsWith("/balancetop") && args[0].endsWith("/balancetop"))) {
      // Cancelled before the redirect, so Essentials never runs its own listing.
      e.setCancelled(true);

      Member member = Members.getMember(e.getPlayer());
      // Without a loaded Member the redirect cannot run, so the player is told to relog instead.
      if (member == null) {
        e.getPlayer().sendMessage(Util.color("&c&l(!)&c Something went wrong. Please consider a relog. If this problem keeps happening contact a server administrator."));
        return;
      }

      member.performCommand("baltop");
    }
  }

}
