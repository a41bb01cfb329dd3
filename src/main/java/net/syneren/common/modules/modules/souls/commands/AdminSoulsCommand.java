/*
 * Handles the admin-only /adminsouls command (alias soulsadmin, permission souls.admin), which
 * reloads the souls configuration or sets, gives, takes or resets a member's souls. Player and
 * console calls both go through onConsoleCommand. It dispatches first on the argument count and
 * then on the first argument, matched without regard to case. Every reply except the help listing
 * is read from the module configuration's messages section at call time, so a reload changes later
 * replies. An unrecognised subcommand or argument count prints the help listing, except four or
 * more arguments, which end with no reply.
 */
package net.syneren.common.modules.modules.souls.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.souls.SoulsMember;
import net.syneren.common.modules.modules.souls.SoulsModule;
import net.syneren.common.utils.Util;

public class AdminSoulsCommand extends Command<SoulsMember> {

    /**
     * Supplies the configuration behind every reply and the reload action.
     */
    private final SoulsModule soulsModule;

    public AdminSoulsCommand(SoulsModule soulsModule) {
        super("adminsouls");
        setAliases(Arrays.asList("soulsadmin"));
        setPermission("souls.admin");
        this.soulsModule = soulsModule;
    }

    @Override
    public void onPlayerCommand(SoulsMember member, String label, String[] args) {
        // Players take the same path as the console; the boolean result is dropped because the
        // player handler returns nothing.
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (args.length == 0) {
            adminCommands(s);
            return true;
        }
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("reload")) {
                // Reloading before the message lookup means the success text comes from the
                // freshly loaded configuration.
                soulsModule.reloadConfig();
                s.msg(soulsModule.getConfig().getString("messages.reload-success"));
                return true;
            } else {
                adminCommands(s);
                return true;
            }
        } else if (args.length == 2) {
            if (args[0].equalsIgnoreCase("reset")) {
                SoulsMember target = getTarget(args[1]);
                // A name that resolves to no member, or to one the sender cannot see, gets the
                // same invalid-member reply, so hidden members cannot be told apart from unknown
                // names.
                if (target == null || !s.canSee(target)) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-member"));
                    return true;
                }
                // Reset writes zero directly; the sender's reply has {member} replaced by the
                // target's name, and the target gets its own notice.
                target.setSouls(0L);
                s.msg(soulsModule.getConfig().getString("messages.souls-reset").replace("{member}", target.getName()));
                target.msg(soulsModule.getConfig().getString("messages.souls-reset-other"));
                return true;
            } else {
                adminCommands(s);
                return true;
            }
        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("set")) {
                SoulsMember target = getTarget(args[1]);
                if (target == null || !s.canSee(target)) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-member"));
                    return true;
                }
                long amount;
                // Long.parseLong accepts a leading minus sign, so "-5" parses to -5 and is passed
                // on; text such as "5k" or a value outside the long range throws and gets the
                // invalid-number reply.
                try {
                    amount = Long.parseLong(args[2]);
                } catch (NumberFormatException ex) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-number"));
                    return true;
                }
                // Set overwrites the balance, while give and take below pass the amount to
                // addSouls and removeSouls; in each case the same formatted amount fills {amount}
                // in both replies.
                target.setSouls(amount);
                s.msg(soulsModule.getConfig().getString("messages.souls-set").replace("{member}", target.getName()).replace("{amount}", Util.format(amount)));
                target.msg(soulsModule.getConfig().getString("messages.souls-set-other").replace("{amount}", Util.format(amount)));
                return true;
            } else if (args[0].equalsIgnoreCase("give")) {
                SoulsMember target = getTarget(args[1]);
                if (target == null || !s.canSee(target)) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-member"));
                    return true;
                }
                long amount;
                try {
                    amount = Long.parseLong(args[2]);
                } catch (NumberFormatException ex) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-number"));
                    return true;
                }
                target.addSouls(amount);
                s.msg(soulsModule.getConfig().getString("messages.souls-give").replace("{member}", target.getName()).replace("{amount}", Util.format(amount)));
                target.msg(soulsModule.getConfig().getString("messages.souls-give-other").replace("{amount}", Util.format(amount)));
                return true;
            } else if (args[0].equalsIgnoreCase("take")) {
                SoulsMember target = getTarget(args[1]);
                if (target == null || !s.canSee(target)) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-member"));
                    return true;
                }
                long amount;
                try {
                    amount = Long.parseLong(args[2]);
                } catch (NumberFormatException ex) {
                    s.msg(soulsModule.getConfig().getString("messages.invalid-number"));
                    return true;
                }
                target.removeSouls(amount);
                s.msg(soulsModule.getConfig().getString("messages.souls-take").replace("{member}", target.getName()).replace("{amount}", Util.format(amount)));
                target.msg(soulsModule.getConfig().getString("messages.souls-take-other").replace("{amount}", Util.format(amount)));
                return true;
            } else {
                adminCommands(s);
                return true;
            }
        } else {
            // Four or more arguments reach this branch and get no reply.
            return true;
        }
    }

    /**
     * Fixed help text with ampersand codes, not read from the configuration, so a reload does not
     * change it.
     */
    private void adminCommands(Sender s) {
        s.msg("&e&l(!) &eAdmin Souls Commands:");
        s.msg(" &8» &f/adminsouls &7set <member> <amount>");
        s.msg(" &8» &f/adminsouls &7give <member> <amount>");
        s.msg(" &8» &f/adminsouls &7take <member> <amount>");
        s.msg(" &8» &f/adminsouls &7reset <member>");
        s.msg(" &8» &f/adminsouls &7reload");
    }
}
