/*
 * Handles the boosters command for players and console. A player with a booster record and no
 * arguments gets the booster menu. Every other call, from a player or the console, goes through
 * the console path, which demands operator status and then handles the give and activate
 * sub-commands. Give looks up the named member, who may be offline, and hands the result to a
 * callback that parses the remaining fields and adds the booster. Activate parses a server-wide
 * booster, a multiplier and an end date for the manager. Tab completion offers fixed suggestions
 * chosen only by argument position.
 */
package net.syneren.common.modules.modules.boosters.commands;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.boosters.BoosterMember;
import net.syneren.common.modules.modules.boosters.objects.AvailableBooster;
import net.syneren.common.modules.modules.boosters.objects.Booster;
import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.Lang;

import org.bukkit.util.StringUtil;

public class BoostersCommand extends Command {

    public BoostersCommand() {
        super("boosters");
        setAliases(Collections.singletonList("booster"));
    }

    @Override
    public void onPlayerCommand(Member m, String label, String[] args) {
        BoosterMember member = Members.getMember(m, BoosterMember.class);
        // Both conditions are needed: a player without a booster record, or one who typed
        // arguments, falls through to the operator-only path below.
        if (member != null && args.length < 1) {
            Core.getBoostersManager().openBoosterMenu(member);
            return;
        }

        // The Member is passed on as a Sender, so player sub-commands get the same op check and
        // parsing as the console.
        onConsoleCommand(m, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (!s.isOp()) {
            s.msg(Lang.NO_PERMISSION);
            return true;
        }

        // Give needs seven arguments, indexes 0 to 6; an eighth, the optional amount, is read in
        // giveBooster.
        if (args.length >= 1 && args[0].equalsIgnoreCase("give")) {
            if (args.length < 7) {
                s.msg("&c&l(!)&c /" + label + " give <member> <booster type> <duration> <active type> <multiplier> <expire> [amount]");
                return true;
            }

            // The callback receives null when the member can't be loaded, and giveBooster reports
            // that. The whole args array is passed on so the booster fields can be parsed there.
            Members.getOfflinePlayer(args[1], BoosterMember.class, target -> giveBooster(s, label, args, target));
            return true;
        }

        if (args.length >= 1 && args[0].equalsIgnoreCase("activate")) {
            // the end date takes two arguments: date and time
            if (args.length < 5) {
                s.msg("&c&l(!)&c /" + label + " activate <booster> <multiplier> <end date dd/MM HH:mm>");
                return true;
            }

            // The booster is matched by name first and only then as a numeric id, so a name that
            // also parses as a number is still found by name. A non-numeric unknown name leaves
            // booster null.
            BoosterType booster = BoosterType.getByName(args[1]);

            if (booster == null) {
                try {
                    booster = BoosterType.getById(Integer.parseInt(args[1]));
                } catch (NumberFormatException ignored) {}
            }

            if (booster == null) {
                s.msg("&c&l(!)&c " + args[1] + " is not valid booster.");
                return true;
            }

            double multiplier;
            try {
                multiplier = Double.parseDouble(args[2]);
            } catch (NumberFormatException e) {
                s.msg("&c&l(!)&c Invalid booster multiplier, please define multiplier as a double");
                return true;
            }

            try {
                // Date and time arrive as separate words and are joined with a space: args 25/12
                // and 18:30 give "25/12 18:30". A ParseException from the manager is reported as a
                // bad end date.
                Core.getBoostersManager().activateServerBooster(s, booster, multiplier, args[3] + " " + args[4]);
            } catch (ParseException e) {
                s.msg("&c&l(!)&c Invalid end please, please define date as dd/MM HH:mm");
            }
            return true;
        }

        // Unknown or missing sub-commands return true with no message, so no usage text is shown.
        return true;
    }

    private void giveBooster(Sender s, String label, String[] args, BoosterMember target) {
        if (target == null) {
            s.msg("&c&l(!)&c User " + args[1] + " cannot be loaded in the database.");
            return;
        }

        // Defaults to one booster when the optional eighth argument is absent; a non-numeric value
        // aborts before anything is given.
        int amount = 1;
        if (args.length >= 8) {
            try {
                amount = Integer.parseInt(args[7]);
            } catch (NumberFormatException e) {
                Lang.NOT_A_NUMBER.send(s);
                return;
            }
        }

        // The manager parses the booster fields from the full args array; on null nothing is given
        // and no message is sent from here.
        Booster booster = Core.getBoostersManager().getBoosterFromString(s, args);
        if (booster == null) return;

        target.addBooster(booster, amount);
        s.msg("&a&l(!)&a Successfully gave " + target.getName() + " " + amount + "x " + booster.getBoosterType().getName() + " booster!");
    }

    @Override
    public List<String> onTabComplete(Sender s, String label, String[] args) {
        // give <member> <booster type> <duration> <active type> <multiplier> <expire> [amount]

        String lastWord = args[args.length - 1];

        // Suggestions depend only on the argument count, not on whether the first word is give.
        // Args includes the word being typed, so length 3 is the booster type after give and the
        // member name.
        if (args.length == 3) {
            List<String> matchedCommands = new ArrayList<>();
            for (AvailableBooster booster : Core.getBoostersManager().getAvailableBoosters()) {
                String type = booster.getName();

                if (StringUtil.startsWithIgnoreCase(type, lastWord)) {
                    matchedCommands.add(type);
                }
            }
            return matchedCommands;

        } else if (args.length == 4) {
            List<String> matchedCommands = new ArrayList<>();
            // Fixed durations are filtered by a case-insensitive prefix and keep this array's
            // order: typing 1 yields 15, then 120.
            for (int duration : new int[] {60, 30, 15, 120, 45}) {
                String value = String.valueOf(duration);

                if (StringUtil.startsWithIgnoreCase(value, lastWord)) {
                    matchedCommands.add(value);
                }
            }
            return matchedCommands;

        } else if (args.length == 5) {
            List<String> matchedCommands = new ArrayList<>();
            for (ActiveType activeType : ActiveType.getAvailableActiveTypes()) {
                String value = activeType.getName();

                if (StringUtil.startsWithIgnoreCase(value, lastWord)) {
                    matchedCommands.add(value);
                }
            }
            return matchedCommands;

        } else if (args.length == 6) {
            List<String> matchedCommands = new ArrayList<>();
            for (int multiplier : new int[] {1, 2, 3, 4, 5}) {
                String value = String.valueOf(multiplier);

                if (StringUtil.startsWithIgnoreCase(value, lastWord)) {
                    matchedCommands.add(value);
                }
            }
            return matchedCommands;

        } else if (args.length == 7) {
            List<String> matchedCommands = new ArrayList<>();
            // Expire suggestions are plain digit strings, so only a prefix of 0, 1 or 7 matches
            // anything; typing 1 yields 1440.
            for (int expire : new int[] {0,1440,7200}) {
                String value = String.valueOf(expire);

                if (StringUtil.startsWithIgnoreCase(value, lastWord)) {
                    matchedCommands.add(value);
                }
            }
            return matchedCommands;

        } else if (args.length == 8) {
            List<String> matchedCommands = new ArrayList<>();
            for (int amount : new int[] {1, 2, 3, 4, 5}) {
                String value = String.valueOf(amount);

                if (StringUtil.startsWithIgnoreCase(value, lastWord)) {
                    matchedCommands.add(value);
                }
            }
            return matchedCommands;
        }

        // Positions 1 and 2, and any past eight, fall back to the base command's completion.
        return super.onTabComplete(s, label, args);
    }

}
