/*
 * Builds two linked election menus: a candidate menu with a countdown, the current mayor and one
 * icon per candidate, and a mayor menu showing the elected candidate. Fixed items and slots are
 * read once in the constructor, and the remaining items are read each time a menu is built. The
 * candidate menu draws itself in an update handler that re-reads the election state on each run. A
 * vote click calls module.vote with a weight taken from the member's permissions, then reopens the
 * menu.
 */
package net.syneren.common.modules.modules.candidates.gui;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Comparator;
import java.util.stream.Collectors;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.candidates.CandidatesModule;
import net.syneren.common.modules.modules.candidates.objects.Candidate;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Sound;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class CandidatesGUI {

    private final CandidatesModule module;

    private final ItemBuilder info;
    private final ItemBuilder electedEmpty;
    private final ItemBuilder electedMenu;

    private final int infoSlot;
    private final int electedSlot;
    private final int electedMenuSlot;

    /**
     * Throws if any of the three fixed config items is missing; the slots fall back to 4, 12 and
     * 40 when absent.
     */
    public CandidatesGUI(CandidatesModule module) throws ConfigItemNotFoundException {
        this.module = module;
        this.info = ItemBuilder.of(module.getConfig().getConfigItem("menu.candidates.elements.", "help"));
        infoSlot = module.getConfig().getInt("menu.candidates.elements.help.slot", 4);
        this.electedEmpty = ItemBuilder.of(module.getConfig()
                .getConfigItem("menu.mayor.elements.", "empty-elected"));
        electedSlot = module.getConfig().getInt("menu.mayor.elements.slot", 12);
        electedMenu =
                ItemBuilder.of(module.getConfig()
                        .getConfigItem("menu.candidates.elements.", "currently-elected"));
        electedMenuSlot = module.getConfig()
                .getInt("menu.mayor.elements.currently-elected.slot", 40);
    }

    public void open(Member member) throws ConfigItemNotFoundException {

        Menu<Member> menu =
                new SynerenMenu<>(module.getConfigString("menu.candidates.", "title"),
                        module.getConfigInt("menu.candidates.", "size"));
        String prefix = module.getConfigString("menu.candidates.", "prefix");

        DiscordMember discordMember = Members.getMember(member, DiscordMember.class);
        boolean discordLinked = discordMember != null && discordMember.isDiscordLinked();

        ItemBuilder none =
                ItemBuilder.of(module.getConfigItem("menu.candidates.elements.", "none"));
        int noneSlot = module.getConfigInt("menu.candidates.elements.none.", "slot");
        // "Nobody Yet" marks members with no entry in the votes map, and the vote click compares
        // against this same string.
        String votedByMember = module.getVotesMap()
                .getOrDefault(member.getUniqueId(), "Nobody Yet");

        // TemporalAdjusters.next is strictly after today, so on a Saturday this points to the
        // following Saturday at 00:00:00. From a Wednesday it is three days ahead.
        LocalDateTime electionStart =
                LocalDateTime.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).withHour(0)
                        .withMinute(0).withSecond(0);
        LocalDateTime electionEnd;

        // During an election the countdown targets 23:59:59 today; otherwise electionEnd is the
        // end of next Saturday, but the handler only reads it while an election runs.
        if (module.isElection()) {
            electionEnd =
                    LocalDateTime.now().withHour(23).withMinute(59).withSecond(59);
        } else {
            electionEnd =
                    LocalDateTime.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).withHour(23)
                            .withMinute(59).withSecond(59);
        }

        // Election state is re-read on each run, while electionStart, electionEnd, votedByMember
        // and discordLinked keep the values from when open was called.
        menu.setUpdateHandler(() -> {

            boolean election = module.isElection();

            menu.setItem(info, infoSlot);

            // {elected} shows a prompt during an election, otherwise the elected name in green or
            // "Nobody Yet" in red. Clicking switches to the mayor menu and drops any error.
            menu.addMenuClick(
                    new ItemBuilder(electedMenu.toItemStack()).setLore(electedMenu.getLore(),
                            new PlaceholderBuilder().append("{elected}",
                                    module.isElection()
                                            ? "&fVote for your favorite"
                                            : module.getElected() == null
                                                    ? "&cNobody Yet"
                                                    : "&a" + module.getElected().getName())
                                    .getPlaceholders()),
                    c -> {
                        try {
                            openMayor(member);
                        } catch (Exception ignored) {
                        }
                    }, electedMenuSlot);

            // {time} is formatted from electionEnd while voting is open and from electionStart
            // otherwise.
            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
            placeholderBuilder.append("{event}",
                    election ? "election end" : "next election");
            // Local times are converted in the server's time zone.
            placeholderBuilder.append("{time}", DurationFormatter.LONG.formatDateDiff(
                    election
                            ? electionEnd.atZone(ZoneId.systemDefault()).toEpochSecond()
                            : electionStart.atZone(ZoneId.systemDefault()).toEpochSecond()));
            ItemBuilder timer;

            try {
                timer = ItemBuilder.of(
                        module.getConfigItem("menu.candidates.elements.", "timer"),
                        placeholderBuilder.getPlaceholders());
            } catch (ConfigItemNotFoundException k) {
                // Without a timer item in config, the run ends here, so neither the timer nor any
                // candidate icon is placed on that run.
                return;
            }

            menu.setItem(timer, module.getConfig().getInt("menu.candidates.elements.timer.slot", 5));

            if (module.getCandidates() == null || module.getCandidates().isEmpty()) {
                menu.setItem(noneSlot, none);
            } else {
                int index = 0;

                // Sorted by ascending votes: with 5, 2 and 9 votes, the candidate with 2 takes the
                // first configured slot and the one with 9 takes the third.
                for (Candidate candidate : module.getCandidates().stream()
                        .sorted(Comparator.comparingInt(Candidate::getVotes)).collect(Collectors.toList())) {
                    ItemBuilder icon = candidate.getIcon(prefix);

                    // Icons are clickable only while an election runs and the member is
                    // Discord-linked; in every other case they are placed without a click action.
                    if (election && discordLinked) {
                        icon.addLoreLines(module.getSettings().getVoteLines(candidate, votedByMember));

                        menu.addMenuClick(icon, click -> {
                            // The check uses the value captured at open time; the reopen below
                            // builds a fresh menu that reads the votes map again.
                            if (votedByMember.equals("Nobody Yet")) {
                                // With a permission suffix of 3, a single click adds three votes.
                                module.vote(candidate, member.getUniqueId(), getTotalVotes(member));
                                member.playSound(Sound.ORB_PICKUP);
                                member.msg(module.getConfig()
                                        .getString("messages.successfully-voted")
                                        .replace("{candidate}", candidate.getName()));
                                try {
                                    open(member);
                                } catch (Exception e) {
                                    member.msg("&c&l(!)&c Something went wrong when loading menu. Try again later.");
                                    e.printStackTrace();
                                }
                            } else {
                                member.playSound(Sound.ENDERMAN_TELEPORT);
                                member.msg(
                                        module.getConfig().getString("messages.already-voted"));
                            }
                        }, module.getSettings().getSlots().get(index));
                    } else {
                        // Outside an election the icon gets end lore for its vote count, and
                        // unlinked members also get the Discord lore; both can apply at once.
                        if (!election)
                            icon.addLoreLines(
                                    module.getSettings().getEndLore(candidate.getVotes()));
                        if (!discordLinked) icon.addLoreLines(module.getSettings().getDiscordLore());
                        menu.setItem(icon, module.getSettings().getSlots().get(index));
                    }

                    // index picks the next entry of the configured slot list, which must hold at
                    // least one slot per candidate, or get(index) fails.
                    index += 1;
                    if (index > module.getCandidates().size()) {
                        break;
                    }
                }
            }
        });

        menu.setAutoUpdate();
        menu.openMenu(member);

    }

    /**
     * Returns the vote weight: 1 by default, or the number after the prefix, so
     * "grizzly.candidates.votes.3" splits into "" and "3" and gives 3. Util.parseInt receives 1 as
     * its fallback, and if several permissions match, the last one iterated wins.
     */
    private int getTotalVotes(Member member) {
        int amount = 1;

        for (PermissionAttachmentInfo perms : member.getEffectivePermissions()) {
            if (!perms.getPermission().startsWith("grizzly.candidates.votes.")) {
                continue;
            }
            String[] spl = perms.getPermission().split("grizzly.candidates.votes.");
            if (spl.length > 1) {
                amount = Util.parseInt(spl[1], 1);
            }
        }

        return amount;
    }

    /**
     * Shows the elected candidate's head with vote-count lore, or the empty placeholder when
     * nobody is elected, plus a help item that plays a click sound and returns to the candidate
     * menu.
     */
    public void openMayor(Member member) throws ConfigItemNotFoundException {

        Menu<Member> menu =
                new SynerenMenu<>(module.getConfigString("menu.mayor.", "title"),
                        module.getConfigInt("menu.mayor.", "size"));

        ItemBuilder mayor;
        if (module.getElected() != null) {
            mayor = module.getElected()
                    .getIcon(module.getConfigString("menu.mayor.", "prefix"));
            mayor.addLoreLines(
                    module.getSettings().getElectedLore(module.getElected().getVotes()));
        } else {
            mayor = electedEmpty.clone();
        }
        menu.setItem(mayor, electedSlot);


        menu.addMenuClick(ItemBuilder.of(module.getConfigItem("menu.mayor.elements.", "help")),
                click -> {
                    member.playSound(Sound.CLICK);
                    // A missing config item while building the candidate menu is swallowed, and
                    // the member stays on the mayor menu.
                    try {
                        open(member);
                    } catch (ConfigItemNotFoundException ignored) {}
                }, module.getConfigInt("menu.mayor.elements.help.", "slot"));

        menu.openMenu(member);
    }

}
