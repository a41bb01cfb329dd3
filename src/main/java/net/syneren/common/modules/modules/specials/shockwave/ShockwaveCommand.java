/*
 * Admin command that gives a Shockwave pickaxe or shovel to an online player. Player and console
 * senders both go through onConsoleCommand, which reads up to five positional arguments, checks
 * them in order and builds the item with Shockwave.getPickaxe or getShovel.
 */
package net.syneren.common.modules.modules.specials.shockwave;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ShockwaveCommand extends Command {

    private Shockwave shockwave;

    public ShockwaveCommand(Shockwave shockwave) {
        super("adminshockwave");
        setAliases(Arrays.asList("admintrenchpick", "shockwave", "trenchpick"));
        this.shockwave = shockwave;
    }

    @Override
    public void onPlayerCommand(Member player, String label, String[] args) {
        // A Member is passed on as the Sender, so players get exactly the console handling.
        onConsoleCommand(player, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        // Missing arguments become null rather than throwing, so the checks below test presence
        // with == null.
        String arg1 = args.length > 0 ? args[0] : null;
        String arg2 = args.length > 1 ? args[1] : null;
        String arg3 = args.length > 2 ? args[2] : null;
        String arg4 = args.length > 3 ? args[3] : null;
        String arg5 = args.length > 4 ? args[4] : null;

        // With no arguments, "help" or "?", usage is shown; any other unknown first argument does
        // nothing.
        if (arg1 == null || arg1.equalsIgnoreCase("help") || arg1.equalsIgnoreCase("?")) {
            s.msg("&e&l&nShockwave Commands");
            s.msg("");
            s.msg("&e/" + label + " give <member> <pickaxe/shovel> <level> [amount]");
            s.msg("&fGive a member a shockwave pickaxe/shovel.");
        } else if (arg1.equalsIgnoreCase("give")) {
            if (arg2 == null || arg3 == null || arg4 == null) {
                s.msg("{prefix}/" + label + " give <member> <pickaxe/shovel> <level> [amount]");
                return true;
            }
            Player target = Bukkit.getPlayer(arg2);
            if (target == null) {
                Util.msg(s, "{prefix}" + arg2 + " is not online.");
                return true;
            }
            int amount = 1;
            // An amount that fails to parse is ignored and 1 is kept, while an unparsable level
            // aborts with a message.
            if (arg5 != null) {
                try {
                    amount = Integer.parseInt(arg5);
                } catch (Exception ex) {

                }
            }
            int level = 1;
            try {
                level = Integer.parseInt(arg4);
                // Level is capped at 3 to match getLevel; lower values pass through unchanged.
                if (level > 3) level = 3;
            } catch (NumberFormatException ex) {
                // invalid level
                Lang.NOT_A_NUMBER.send(s);
                return true;
            }
            // The match ignores case, and "spade" also selects the shovel.
            switch (arg3.toLowerCase()) {
                case "pickaxe":
                    Item.giveItemStack(target, shockwave.getPickaxe(amount, level));
                    break;
                case "shovel":
                case "spade":
                    Item.giveItemStack(target, shockwave.getShovel(amount, level));
                    break;
                default:
                    Util.msg(s, "{prefix}Cannot find " + arg3);
                    break;
            }
        }
        return true;
    }

}
