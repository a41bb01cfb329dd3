/*
 * Handles the consumableitems command with help, list and give subcommands over the
 * ConsumableItems registry. Player calls are passed straight to the console handler, so both kinds
 * of sender get the same behaviour. Every path returns true.
 */
package net.syneren.common.specials.items.consumableitems;

import com.google.common.base.Joiner;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.specials.items.consumableitems.data.ConsumableItem;
import net.syneren.common.utils.Util;

public class ConsumableItemsCommands extends Command {

    private ConsumableItems items;

    public ConsumableItemsCommands(ConsumableItems items) {
        super("consumableitems");
        setAliases(Arrays.asList("consumableitems", "citems", "conitems"));
        this.items = items;
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // The member is passed on as the Sender, so players and console share one code path.
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        // Missing arguments become null instead of throwing, and the checks below rely on that;
        // "give Steve" leaves arg3 null and prints the usage line.
        String arg1 = args.length > 0 ? args[0] : null;
        String arg2 = args.length > 1 ? args[1] : null;
        String arg3 = args.length > 2 ? args[2] : null;
        String arg4 = args.length > 3 ? args[3] : null;

        // No argument at all, "help" or "?" shows the help text, and the command stops there.
        if (arg1 == null || arg1.equalsIgnoreCase("help") || arg1.equalsIgnoreCase("?")) {
            s.msg("&e&l&nConsumable Items Commands");
            s.msg("");
            s.msg("&e/" + label + " list");
            s.msg("&fList all consumable items.");
            s.msg("");
            s.msg("&e/" + label + " give <player> <item> [amount]");
            s.msg("&fGive a player a consumable item.");
            return true;
        }

        if (arg1.equalsIgnoreCase("list")) {
            s.msg("&e&l&nAvailable consumable items");
            // Lists every registered item, joined with a grey comma separator; each item is
            // rendered through its toString.
            s.msg(Joiner.on(Util.color("&7, &f")).join(ConsumableItems.getItems()));
        } else if (arg1.equalsIgnoreCase("give")) {
            if (arg2 == null || arg3 == null) {
                s.msg("{prefix}/" + label + " give <player> <item> [amount]");
                return true;
            } else {
                // A null result is reported to the sender as the player not being online.
                Member target = getTarget(arg2);
                if (target == null) {
                    s.msg("{prefix}" + arg2 + " is not online.");
                    return true;
                }

                // Lookup ignores case, so "Potion" and "potion" find the same item.
                ConsumableItem item = ConsumableItems.getConsumableItem(arg3);
                if (item == null) {
                    s.msg("{prefix}" + arg3 + " is not an cnsumable item.");
                    return true;
                }

                // Amount defaults to 1 and stays 1 when the fourth argument is not a whole number,
                // so "give Steve potion abc" gives one, and the message reports 1.
                int amount = 1;
                if (arg4 != null) {
                    try {
                        amount = Integer.parseInt(arg4);
                    } catch (Exception e) {

                    }
                }

                target.giveItem(item.getItem(amount));
                s.msg("&e&l(!)&f You gave " + target.getName() + " " + amount + "x " + item.getName() + '.');
            }
        }
        return true;
    }

}
