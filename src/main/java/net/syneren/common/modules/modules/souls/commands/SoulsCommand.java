/*
 * Handles the player /souls command: with no arguments it shows the sender's own balance, and
 * "view <member>" shows another member's balance to holders of souls.view. Any single argument
 * prints the help listing, and three or more arguments do nothing.
 */
package net.syneren.common.modules.modules.souls.commands;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.souls.SoulsMember;
import net.syneren.common.modules.modules.souls.SoulsModule;
import net.syneren.common.utils.Util;

public class SoulsCommand extends Command<SoulsMember> {

    private final SoulsModule soulsModule;

    public SoulsCommand(SoulsModule soulsModule) {
        super("souls");
        this.soulsModule = soulsModule;
    }

    @Override
    public void onPlayerCommand(SoulsMember member, String label, String[] args) {
        if (args.length < 1) {
            showMe(member);
            return;
        }
        if (args.length == 1) {
            commands(member);
            return;
        }
        if (args.length == 2) {
            if (args[0].equalsIgnoreCase("view")) {
                if (!member.hasPermission("souls.view")) {
                    member.msg(soulsModule.getConfig().getString("messages.no-permission"));
                    return;
                }
                SoulsMember target = getTarget(args[1]);
                // Unknown, hidden or self targets show the sender's own balance instead of an
                // error.
                if (target == null || !member.canSee(target) || target == member) {
                    showMe(member);
                    return;
                }
                // Each configured line is sent as its own message, with {amount} and {member}
                // filled from the target.
                for (String all : soulsModule.getConfig().getStringList("messages.others-balance-format")) {
                    all = all.replace("{amount}", Util.format(target.getSouls()));
                    all = all.replace("{member}", target.getName());
                    member.msg(all);
                }
                return;
            }
            // Two arguments whose first is not "view" get the help listing.
            commands(member);
        }
    }

    /**
     * Sends each your-balance-format line with {amount} set to the member's formatted souls; an
     * empty list sends nothing.
     */
    private void showMe(SoulsMember member) {
        for (String all : soulsModule.getConfig().getStringList("messages.your-balance-format")) {
            all = all.replace("{amount}", Util.format(member.getSouls()));
            member.msg(all);
        }
    }

    private void commands(Sender s) {
        s.msg("&e&l(!) &eSouls Commands:");
        s.msg(" &8» &f/souls");
        s.msg(" &8» &f/souls &7help");
        s.msg(" &8» &f/souls &7view <member>");
        s.msg(" &8» &f/soulsbanknote &7<amount>");
    }
}
