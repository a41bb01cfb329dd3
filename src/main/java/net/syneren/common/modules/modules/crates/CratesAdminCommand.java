/*
 * Registers the /admincrates command with two subcommands. givereroll credits re-roll tokens to an
 * online player. info loads a player who may be offline and shows their crate statistics in
 * inventory menus. openMainMenu shows one chest per crate plus a summary book, and clicking a
 * chest calls openItemMenu to list that crate's earned rewards. Both menus read CratesMemberData
 * and CrateMemberInfo directly and only display the values.
 */
package net.syneren.common.modules.modules.crates;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class CratesAdminCommand extends ModuleCommand {

    /**
     * Subcommands are registered in the constructor, so they exist as soon as the module creates
     * this command.
     */
    public CratesAdminCommand(CratesModule module) {
        super("admincrates", module);

        registerCommand(new SubCommand("givereroll", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Arguments after the subcommand: args[0] is the player, args[1] the amount, and
                // the optional args[2] a crate name.
                if (args.length < 2) {
                    Util.msgPrefix(sender, "&c", "Please use /admincrates givereroll <player> <amount> [crate]");
                    return;
                }

                // Only loaded members are looked up here, so givereroll cannot reach an offline
                // player; a null result is reported as not online.
                CratesMember member = Members.getMember(args[0], CratesMember.class);

                if (member == null) {
                    sender.msg(Lang.TARGET_NOT_ONLINE);
                    return;
                }

                // Exactly three arguments credit the named crate; two arguments, or more than
                // three, fall through to the global branch.
                if (args.length == 3) {
                    int amount = Util.parseInt(args[1], 1);

                    member.addRerollToken(args[2], amount);
                    sender.msgPrefix(
                            "&a",
                            "You gave " + member.getName() + " "
                                    + amount + " " + args[2] + " crate re-roll tokens. Now available: " + member.getRerollTokens(args[2])
                    );

                } else {
                    int amount = Util.parseInt(args[1], 1);

                    // The global branch adds to global tokens active, the counter that
                    // CratesMember.doGlobalRerollFromToken spends, not to the global re-roll total
                    // shown in the info book. For example, 3 active plus "/admincrates givereroll
                    // Steve 2" leaves 5.
                    member.getCratesMemberData().setGlobalTokensActive(member.getCratesMemberData().getGlobalTokensActive() + amount);
                    sender.msgPrefix(
                            "&a",
                            "You gave " + member.getName() + " " + amount + " re-roll " +
                                    "tokens. Now available: " + member.getCratesMemberData().getGlobalTokensActive()
                    );
                }
            }
        });

        registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Senders who are not players are ignored without a message, because the result is
                // an inventory menu.
                if (!(sender instanceof Player)) return;

                if (args.length < 1) {
                    Util.msgPrefix(sender, "&c", "Please use /admincrates info <player> [crate]");
                    return;
                }

                // The target is resolved through a callback, so an offline player's saved data can
                // be shown; a null target means no such player exists.
                Members.getOfflinePlayer(args[0], CratesMember.class, target -> {
                    if (target == null) {
                        sender.msgPrefix("&c", "That player does not exist.");
                        return;
                    }

                    // The menu opens for the sender, looked up again as a Member by name, and its
                    // title uses the target name exactly as typed.
                    if (args.length == 1)
                        openMainMenu(Members.getMember(sender.getName(), Member.class), args[0], target);

                    else {
                        // The crate argument must match a key of the opened-crates map exactly, so
                        // a different spelling or case reports that no info was found.
                        if (!target.getCratesMemberData().getOpenedCratesData().containsKey(args[1])) {
                            sender.msgPrefix("&c", "No crate info found for crate " + args[1]);
                            return;
                        }

                        openItemMenu(Members.getMember(sender.getName(), Member.class), args[1], args[0], target.getCratesMemberData().getOpenedCratesData().get(args[1]));
                    }
                });
            }
        });
    }

    /**
     * Builds a paged menu with fixed size 6 holding one paper item per earned reward, named by its
     * stored key and showing times earned plus first and last earned times. Clicking an item does
     * nothing.
     */
    private void openItemMenu(Member member, String crate, String name, CrateMemberInfo info) {
        PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {
            @Override
            public String getMenuName() {
                return crate + " Rewards: " + name;
            }

            @Override
            public int getFixedSize() {
                return 6;
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();

                for (Map.Entry<String, CrateRewardData> entry : info.getEarnedRewards().entrySet()) {
                    items.add(new PageItem<>(
                            new ItemBuilder(Material.PAPER)
                                    .setName(entry.getKey())
                                    .addLoreLines(
                                            "&7Times earned: &a" + entry.getValue().getTimesEarned(),
                                            "&7First openend: &a" + (entry.getValue().getFirstTimeEarned() <= 0 ? "&cNever" :
                                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entry.getValue().getFirstTimeEarned())),
                                            "&7Last openend: &a" + (entry.getValue().getLastTimeEarned() <= 0 ? "&cNever":
                                                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(entry.getValue().getLastTimeEarned()))
                                    ),
                            (clicker, clickType) -> { }
                    ));
                }

                return items;
            }
        };

        pageBuilder.apply();
        // Index 0 opens the first page.
        pageBuilder.openMenu(member, 0);
    }

    /**
     * Shows one chest per crate the target has data for, placed in consecutive slots from 0 in the
     * map's iteration order, plus a book with global totals.
     */
    private void openMainMenu(Member member, String name, CratesMember target) {
        SynerenMenu<Member> menu = new SynerenMenu<>("Crate Info: " + name, 6);

        Map<String, CrateMemberInfo> openedCratesData = target.getCratesMemberData().getOpenedCratesData();

        // Slots count up from 0 with no paging, so the chests fill the grid in iteration order.
        int slot = 0;
        for (Map.Entry<String, CrateMemberInfo> entry : openedCratesData.entrySet()) {
            CrateMemberInfo value = entry.getValue();

            // The click handler captures this entry's key and info, so each chest opens the reward
            // list of its own crate.
            menu.addMenuClick(
                    new ItemBuilder(Material.CHEST)
                            .setName("&e&l" + entry.getKey() + "Crate")
                            .addLoreLines(
                                    "&7Total opened: &a" + value.getOpened(),
                                    "&7First openend: &a" + (value.getFirstTimeOpened() <= 0 ? "&cNever" :
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value.getFirstTimeOpened())),
                                    "&7Last openend: &a" + (value.getLastTimeOpened() <= 0 ? "&cNever":
                                            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(value.getLastTimeOpened())),
                                    "",
                                    "&7Re-roll chance: &a" + value.getRerollChance(),
                                    "&7Re-roll tokens: &a" + value.getRerollTokens(),
                                    "&7Re-roll tokens active: &a" + value.getTokensActive(),
                                    "",
                                    "&aClick to view earned items"
                            )
                            .toItemStack(),
                    clickType -> openItemMenu(member, entry.getKey(), name, value),
                    slot++
            );
        }

        // The summary book is placed five slots before the menu's end, after all the chests have
        // been added.
        menu.setItem(
                menu.getSize()-5,
                new ItemBuilder(Material.BOOK)
                        .setName("&e&lGeneral Information")
                        .addLoreLines(
                                "", "&7Global re-roll chance: &a" + target.getCratesMemberData().getGlobalRerollChance(),
                                "&7Global re-roll tokens: &a" + target.getCratesMemberData().getGlobalRerolls(),
                                "&7Global re-roll tokens active: &a" + target.getCratesMemberData().getGlobalTokensActive(),
                                "",
                                "&7Crates openend: &a" + target.getCratesMemberData().getTotalCratesOpened()
                        )
        );

        // The menu opens for the command sender, not for the target.
        menu.openMenu(member);
    }
}
