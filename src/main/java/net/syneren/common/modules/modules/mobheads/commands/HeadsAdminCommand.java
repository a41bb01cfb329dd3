/*
 * Admin command "adminheads" (alias "headsadmin") that gives mob head items to a member, with tab
 * completion for each argument. Player and console calls share one handler, which checks the
 * heads.admin permission, then validates target, mob type and amount in turn, stopping with a
 * message at the first failure. An optional fifth argument "epic" switches to the prestiged head
 * variant.
 */
package net.syneren.common.modules.modules.mobheads.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.inventory.ItemStack;

public class HeadsAdminCommand extends Command<Member> {

    public HeadsAdminCommand() {
        super("adminheads");
        setAliases(Arrays.asList("headsadmin"));
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // A Member is also a Sender, so players take exactly the same path as the console.
        onConsoleCommand(member, label, args);
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (!s.hasPermission("heads.admin")) {
            s.msg("&c&l(!)&c You do not have access.");
            return true;
        }
        // Fewer than four arguments shows usage; with four or more, any subcommand other than give
        // falls through to the final return without a message.
        if (args.length < 4) {
            commands(s, label);
            return true;
        }

        if (args[0].equalsIgnoreCase("give")) {
            Member target = getTarget(args[1]);
            if (target == null) {
                s.msg("&c&l(!)&c The member you entered is invalid.");
                return true;
            }
            MobType mobType = MobType.getByName(args[2]);
            if (mobType == null) {
                s.msg("&c&l(!)&c The mobtype you entered is invalid.");
                return true;
            }
            if (!Util.isInteger(args[3])) {
                s.msg("&c&l(!)&c The number you entered is invalid.");
                return true;
            }
            int amount = Integer.parseInt(args[3]);
            // Only the word epic, in any case, in the fifth slot selects the prestiged head; other
            // extra arguments are ignored.
            boolean epic = args.length > 4 && args[4].equalsIgnoreCase("epic");

            // The normal stack is built first and replaced when epic is set, so exactly one of the
            // two stacks reaches the target.
            ItemStack heads = mobType.getHead(amount);
            if (epic) {
                heads = mobType.getPrestigedHead(amount);
            }
            target.giveItem(heads);
            s.msg("&e&l(!)&e You have gave &6{member} {amount} {mobtype}&e Heads.".replace("{member}", target.getName()).replace("{amount}", Util.format(amount)).replace("{mobtype}", mobType.getName()));
            // Names are compared so a sender giving heads to themselves gets only the
            // confirmation, not a second message.
            if (!s.getName().equals(target.getName()))
                target.msg("&e&l(!)&e You have been given &6{amount} {mobtype}&e Heads.".replace("{amount}", Util.format(amount)).replace("{mobtype}", mobType.getName()));
            return true;
        }
        return true;
    }

    private void commands(Sender s, String label) {
        s.msg("&e&l(!) &eHeads Admin Commands:");
        s.msg(" &8» &f/" + label + " &7give <member> <mobtype> <amount>");
    }

    @Override
    public List<String> onTabComplete(Sender cs, String label, String[] args) {
        // Returns an empty list rather than null when there is nothing to suggest, including for
        // senders without the permission.
        List<String> list = new ArrayList<>();

        if (!cs.hasPermission("heads.admin")) {
            return list;
        }

        {
            // Every argument position uses the same case-insensitive prefix filter: an empty
            // argument gets all candidates, otherwise only those starting with the typed text, so
            // typing "1" in the amount slot yields 1 and 16.
            if (args.length == 1) {
                List<String> strings = Collections.singletonList("give");

                if (args[0].isEmpty()) {
                    list.addAll(strings);
                } else {
                    String search = args[0].toLowerCase();

                    for (String s : strings) {
                        if (s.toLowerCase().startsWith(search)) {
                            list.add(s);
                        }
                    }
                }
            }
            if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
                // Suggests only online player names, though the target lookup itself receives
                // whatever text was typed.
                List<String> strings = Bukkit.getOnlinePlayers().stream().map(OfflinePlayer::getName).collect(Collectors.toList());

                if (args[1].isEmpty()) {
                    list.addAll(strings);
                } else {
                    String search = args[1].toLowerCase();

                    for (String s : strings) {
                        if (s.toLowerCase().startsWith(search)) {
                            list.add(s);
                        }
                    }
                }
            }

            if (args.length == 3 && args[0].equalsIgnoreCase("give")) {
                // Spaces are stripped from display names so each suggestion is a single command
                // token.
                List<String> strings = Arrays.stream(MobType.values()).map(mobType -> mobType.getName().replace(" ", "")).collect(Collectors.toList());

                if (args[2].isEmpty()) {
                    list.addAll(strings);
                } else {
                    String search = args[2].toLowerCase();

                    for (String s : strings) {
                        if (s.toLowerCase().startsWith(search)) {
                            list.add(s);
                        }
                    }
                }
            }

            if (args.length == 4 && args[0].equalsIgnoreCase("give")) {
                List<String> strings = Arrays.asList("1", "8", "16", "32", "64");

                if (args[3].isEmpty()) {
                    list.addAll(strings);
                } else {
                    String search = args[3].toLowerCase();

                    for (String s : strings) {
                        if (s.toLowerCase().startsWith(search)) {
                            list.add(s);
                        }
                    }
                }
            }
        }

        return list;
    }
}
