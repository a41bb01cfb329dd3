/*
 * Shows a member's own balance, or another member's when one name argument is given. It also
 * registers itself as an event listener so the exact "/bal" alias is routed here. Both the command
 * and the alias require the grizzly.commands.balance node. A null target means the member's own
 * record is missing when checking self, and an unknown name otherwise.
 */
package net.syneren.common.commands.commands.cmds;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class BalanceCommand extends Command<Member> implements Listener {

    public BalanceCommand() {
        super("balance");
        Core.getInstance().registerListener(this);
        setPermission("grizzly.commands.balance");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        if (args.length == 0) {
            handleBalance(member, args, member, true);
        } else if (args.length == 1) {
            // The lookup passes its result to the callback, which may receive null. Two or more
            // arguments produce no output at all.
            getTarget(args[0], (target) -> handleBalance(member, args, target, false));
        }
    }

    private void handleBalance(Member member, String[] args, Member target, boolean isSelf) {
        if (target == null) {
            if (isSelf) {
                member.msg("&c&l(!)&c Something went wrong. Please consider a relog. If this problem keeps happening contact a server administrator.");
            } else {
                member.msg("&c&l(!)&7 The user &6" + args[0] + " &7does not exist.");
            }
            return;
        }
        if (isSelf) {
            // The amount is formatted through the viewing member, not the target.
            member.msg("&e&l(!)&f Your Balance: &e$" + member.format(target.getBalance()));
            member.msg(" &8► &7&oYou can use &e&o/withdraw <amount> &7&oto withdraw money.");
        } else {
            member.msg("&e&l(!)&f Balance of " + target.getName() + ": &e$" + member.format(target.getBalance()));
        }
    }

    // Routes the exact "/bal" alias to this command
    @EventHandler
    public void onUseAliases(PlayerCommandPreprocessEvent e) {
        // A message made only of spaces splits into an empty array, which the length check stops.
        String[] args = e.getMessage().split(" ");
        if (args.length < 1) {
            return;
        }
        if (args[0].startsWith("/bal")) {
            // Together with the startsWith check, this lets "/balance" and "/baltop" through
            // untouched, so only "/bal" is handled here.
            if (!args[0].endsWith("/bal")) {
                return;
            }
            if (!e.getPlayer().hasPermission("grizzly.commands.balance")) {
                return;
            }
            // Cancelled so the server does not also process the typed command.
            e.setCancelled(true);
            Member pp = Members.getMember(e.getPlayer());
            if (pp == null) {
                Util.msg(e.getPlayer(), "&c&l(!)&c Something went wrong. Please consider a relog. If this problem keeps happening contact a server administrator.");
                return;
            }
            // Strips "/bal" itself: for example, "/bal Steve" becomes ["Steve"].
            String[] spoofedArgs = new String[args.length - 1];
            System.arraycopy(args, 1, spoofedArgs, 0, args.length - 1);
            onPlayerCommand(pp, "balance", spoofedArgs);
        }
    }


}
