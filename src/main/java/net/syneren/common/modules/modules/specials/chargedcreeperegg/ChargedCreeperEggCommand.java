/*
 * Implements the chargedcreeperegg command, with aliases creeperegg and chargedegg, which gives
 * charged creeper eggs to an online player. Players and console share one handler, so the same
 * argument rules apply to both. No arguments or help prints usage, and any other single word
 * prints an error. Exactly three arguments of the form give <player> <amount> hand the target a
 * stack built by ChargedCreeperEgg.getItem.
 */
package net.syneren.common.modules.modules.specials.chargedcreeperegg;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;

import org.bukkit.inventory.ItemStack;

public class ChargedCreeperEggCommand extends Command {

    public ChargedCreeperEggCommand() {
        super("chargedcreeperegg");
        setAliases(Arrays.asList("creeperegg", "chargedegg"));
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {

        // Two arguments, or four and more, match neither branch and return true without any
        // message.
        if (args.length <= 1) {
            if (args.length == 0) {
                help(s, label);
            } else if (args[0].equalsIgnoreCase("help")) {
                help(s, label);
            } else {
                error(s, label);
            }

        } else if (args.length == 3) {
            if (args[0].equalsIgnoreCase("give")) {
                Member target = getTarget(args[1]);

                if (target == null) {
                    s.msg("&c&l(!)&c Player is currently offline.");
                    return true;
                }

                int amount;

                try {
                    // Non-numeric input such as ten is rejected here; parsed values below 1, such
                    // as 0 or -3, are rejected by the next check.
                    amount = Integer.parseInt(args[2]);
                } catch (NumberFormatException ignore) {
                    s.msg("&c&l(!)&c Invalid amount! Please enter either 1 or higher for the amount.");
                    return true;
                }

                if (amount < 1) {
                    s.msg("&c&l(!)&c Invalid amount! Please enter either 1 or higher for the amount.");
                    return true;
                }

                // The whole amount goes into one stack: give <player> 5 builds a single stack of
                // five eggs.
                ItemStack creeperegg = ChargedCreeperEgg.getItem(amount);

                target.giveItem(creeperegg);
                // Only the target is messaged; the sender gets no confirmation, even when it is
                // the console.
                target.msg("&a&l(!)&a ChargedCreeperEgg(s) have been added to your inventory and are ready for use.");
            } else {
                error(s, label);
            }
        }
        return true;
    }

    private void help(Sender s, String label) {
        s.msg("&c/" + label + " give <player> <amount> &7Give players charged creeper eggs.");
    }

    private void error(Sender s, String label) {
        s.msg("&cThis is an invalid command. Please use /" + label + " help for more information.");
    }
}
