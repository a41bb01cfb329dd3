/*
 * Opens the player-facing event menu and rebuilds its contents on each update from the
 * AutomatedEventManager state and the member's AutomatedEventMemberData. The update handler places
 * configured dummy items, an event item whose variant depends on whether the member is playing or
 * has completed, a rewards item, an info item and a top-player leaderboard. Clicking the event
 * item joins the member, and with groups on also the other members of the same group, through
 * startPlaying, which attaches the entity and resets its timers. Clicking the rewards item runs
 * and clears the unclaimed rewards, but only for members with a linked Discord account.
 * getEventItem builds the event item's lore from placeholders and from the active event's
 * description, requirements and rewards.
 */
package net.syneren.common.modules.modules.events.automated;

import com.cryptomorin.xseries.XSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.DiscordMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class AutomatedEventCommand extends Command {

    /**
     * Supplies both the settings and the AutomatedEventManager on every menu build and click.
     */
    private final EventsModule module;

    public AutomatedEventCommand(EventsModule module) {
        super("event");
        this.module = module;

        addAliases("events");
        addAliases("serverevent");
        addAliases("serverevents");

    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        final AutomatedEventManager automatedEventManager = module.getAutomatedEventManager();

        SynerenMenu<Member> menu = new SynerenMenu<>(module.getSettings().getGuiTitle(), module.getSettings().getGuiSize());
        AutomatedEventMember autoMember = Members.getMember(member, AutomatedEventMember.class);
        // Without an AutomatedEventMember wrapper the command ends silently and no menu opens.
        if (autoMember == null) {
            return;
        }
        menu.setUpdateHandler(() -> {

            // Dummy items are added again on every redraw; a click runs all of that item's
            // configured commands for the viewer through Util.handleAction.
            for (ConfigItem dummyItem : module.getSettings().getDummyItems()) {
                menu.addMenuClick(ItemBuilder.of(dummyItem), clickType -> {
                    for (String command : dummyItem.getCommands()) {
                        Util.handleAction(command, member);
                    }
                }, dummyItem.getSlot());
            }

            // With no active event, the configured no-event item takes the place of the event
            // item.
            if (automatedEventManager.getActiveEvent() == null) {
                menu.setItem(module.getSettings().getNoEventItem().getSlot(), ItemBuilder.of(module.getSettings().getNoEventItem()));
            } else {
                ItemStack eventItem;
                // The variant is chosen as follows: a member who is playing and has completed gets
                // the completed item, a member who is playing but has not completed gets the
                // playing item, and anyone else gets the plain event item. The material is then
                // set to the event's icon whichever variant was chosen.
                if (autoMember.isPlayingInEvent(automatedEventManager.getActiveEvent())) {
                    eventItem = getEventItem(autoMember, autoMember.getAutomatedEventMemberData()
                            .isCompleted(automatedEventManager.getActiveEvent()) ? module.getSettings().getEventItemCompleted() : module.getSettings().getEventItemPlaying());
                } else {
                    eventItem = getEventItem(autoMember, module.getSettings().getEventItem());
                }
                eventItem.setType(automatedEventManager.getActiveEvent().getEvent().getIcon());
                menu.addMenuClick(eventItem, clickType -> {
                    // State is checked again at click time because the drawn menu may be stale;
                    // clicks from members already playing, or from members the hook refuses, do
                    // nothing.
                    if (autoMember.isPlayingInEvent(automatedEventManager.getActiveEvent())) {
                        return;
                    }

                    if (!module.getAutomatedEventManager().getExternalEventHook().canJoin(member)) {
                        return;
                    }

                    startPlaying(autoMember);

                    // With groups on, joining also starts every other member sharing the clicker's
                    // group id who is not yet playing, each with a fresh timer and messages.
                    if (module.getAutomatedEventManager().getExternalEventHook().useGroup()) {
                        List<AutomatedEventMember> memberList = Members.getMemberList(AutomatedEventMember.class);
                        for (AutomatedEventMember automatedEventMember : memberList) {
                            if (automatedEventMember.equals(autoMember)) {
                                continue;
                            }
                            String groupId = module.getAutomatedEventManager().getExternalEventHook().getGroupId(automatedEventMember);
                            if (groupId == null) {
                                continue;
                            }
                            if (groupId.equals(module.getAutomatedEventManager().getExternalEventHook().getGroupId(autoMember))
                                    && !automatedEventMember.isPlayingInEvent(module.getAutomatedEventManager().getActiveEvent())) {
                                startPlaying(automatedEventMember);
                            }
                        }
                    }
                    // The sign-up counter goes up once per successful click, not once for each
                    // group member started.
                    AutomatedEventsStatistics.eventSignUps++;
                    // Redrawing at once swaps the clicked item over to the playing variant.
                    menu.update();
                }, module.getSettings().getEventItem().getSlot());
            }

            // An empty unclaimed-rewards list shows the no-rewards item; otherwise addRewardsItem
            // builds a clickable item that lists each reward.
            if (autoMember.getAutomatedEventMemberData().getUnclaimedRewards().isEmpty()) {
                menu.setItem(module.getSettings().getNoRewardsItem().getSlot(), ItemBuilder.of(module.getSettings().getNoRewardsItem()));
            } else {
                addRewardsItem(menu, autoMember);
            }
            menu.setItem(module.getSettings().getInfoItem().getSlot(), ItemBuilder.of(module.getSettings().getInfoItem()));

            // Place is 1-based and advances once per configured slot, so the order of slots in the
            // settings decides the ranking order: the first slot shows results[0], the second
            // results[1], and so on.
            int place = 1;
            // With no active event the list is empty, so every leaderboard slot falls into the
            // catch below.
            List<AutomatedEventResult> results = automatedEventManager.getActiveEvent() == null ? new ArrayList<>()
                    : automatedEventManager.getActiveEvent().getResults(automatedEventManager);

            for (Integer topPlayerSlot : module.getSettings().getTopPlayerSlots()) {
                try {
                    // A slot with no matching result throws IndexOutOfBoundsException, which the
                    // catch handles; for example, with 10 slots and 3 results, places 4 to 10 show
                    // the no-player item.
                    AutomatedEventResult automatedEventResult = results.get(place - 1);
                    PlaceholderBuilder builder = new PlaceholderBuilder()
                            .append("{place}", place)
                            .append("{task}", automatedEventManager.getActiveEvent() == null ? ""
                                    : automatedEventManager.getActiveEvent().getRequirements()[0].getLoreDescriptionManyEmpty())
                            .append("{amount}", Util.format(automatedEventResult.getAmount()))
                            .append("{time}", DurationFormatter.LONG.formatMillis(automatedEventResult.getTime()))
                            .append("{player}", automatedEventResult.getUsername());
                    // Extra placeholders registered in EventsModule.ADDITIONAL_PLACEHOLDERS are
                    // computed from each result and appended after the built-in ones.
                    for (Map.Entry<String, Function<AutomatedEventResult, String>> entry : EventsModule.ADDITIONAL_PLACEHOLDERS.entrySet()) {
                        builder.append(entry.getKey(), entry.getValue().apply(automatedEventResult));
                    }
                    ItemBuilder of = ItemBuilder.of(module.getSettings().getTopPlayer(),
                                    builder.getPlaceholders()
                            );
                    // The skull is chosen like this: an online member uses their player, an
                    // offline group result uses a fixed encoded texture, and an offline single
                    // result is looked up by username.
                    Member resulted = Members.getMember(automatedEventResult.getUsername());
                    if (resulted != null) {
                        of.setSkullOwnerNMS(resulted.getPlayer());
                    } else {
                        if (automatedEventResult.getGroupId() != null) {
                            of.setSkullOwnerNMS("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTM0YTU5MmE3OTM5N2E4ZGYzOTk3YzQzMDkxNjk0ZmMyZmI3NmM4ODNhNzZjY2U4OWYwMjI3ZTVjOWYxZGZlIn19fQ==");
                        } else {
                            of.setSkullOwner(automatedEventResult.getUsername());
                        }
                    }
                    menu.setItem(topPlayerSlot, of.toItemStack());
                } catch (IndexOutOfBoundsException ex) {
                    // Empty places still show their place number, with "Nobody" as the player
                    // name.
                    menu.setItem(topPlayerSlot, ItemBuilder.of(module.getSettings().getTopNoPlayer(), new PlaceholderBuilder()
                            .append("{place}", place)
                            .append("{player}", "Nobody").getPlaceholders()));
                }
                place++;
            }
        });
        menu.setAutoUpdate();
        menu.openMenu(member);
    }

    /**
     * Reads the active event's name, so it needs a running event. It reuses or creates the
     * member's entity, attaches it to their data and marks them as playing in the active event.
     * After sending the start messages it resets the entity's timers.
     */
    private void startPlaying(AutomatedEventMember autoMember) {
        AutomatedEventLevelEntity orCreateEventEntity = module.getAutomatedEventManager().getOrCreateEventEntity(autoMember);
        autoMember.getAutomatedEventMemberData().setEntity(orCreateEventEntity);
        autoMember.startPlayingEvent(module.getAutomatedEventManager().getActiveEvent());
        autoMember.msg("");
        if (module.getSettings().isUseSpecialSounds()) {
            autoMember.playSpecialSound("started");
        }
        autoMember.msgPrefix("&a", "You have started the timer for the event &f" + module.getAutomatedEventManager().getActiveEvent().getEvent().getName());
        autoMember.msg("&7Complete the tasks as fast as possible to claim your spot in the Top 10!");
        autoMember.msg("");
        // The entity's completion time is cleared to 0 and its start time is set to now, so each
        // join begins a fresh timer even for a reused entity.
        autoMember.getAutomatedEventMemberData().getEntity().setCompletedSince(0L);
        autoMember.getAutomatedEventMemberData().getEntity().setActiveSince(System.currentTimeMillis());
    }

    /**
     * Copies the configured rewards item and expands its lore, then registers a click that claims
     * all of the member's unclaimed rewards at once.
     */
    private void addRewardsItem(SynerenMenu<Member> menu, AutomatedEventMember autoMember) {
        ItemBuilder itemBuilder = ItemBuilder.of(module.getSettings().getRewardsItem());

        List<String> lore = itemBuilder.getLore();
        List<String> actualLore = new ArrayList<>();

        for (String s : lore) {
            // A lore line equal to "{rewards}" (any case, colour codes aside) is replaced by one
            // line per unclaimed reward; other lines are kept as-is.
            if (ChatColor.stripColor(s).equalsIgnoreCase("{rewards}")) {
                for (AutomatedEventUnclaimedReward unclaimedReward : autoMember.getAutomatedEventMemberData().getUnclaimedRewards()) {
                    actualLore.add(" &8▪ &f" + unclaimedReward.getDisplay());
                }
            } else {
                actualLore.add(s);
            }
        }

        itemBuilder.setLore(actualLore);


        menu.addMenuClick(itemBuilder.toItemStack(), clickType -> {
            DiscordMember discordMember = Members.getMember(autoMember, DiscordMember.class);
            // Claiming needs a linked Discord account; otherwise the member gets a notice and
            // nothing is run or cleared.
            if (discordMember == null || !discordMember.isDiscordLinked()) {
                autoMember.msgPrefix("&c", "In order to claim rewards you will need to link your Discord Account using /linkaccount.");
            } else {
                // Each reward string runs as an action with {player} replaced by the member's
                // name; clearing the list afterwards means these rewards cannot be claimed again.
                for (AutomatedEventUnclaimedReward unclaimedReward : autoMember.getAutomatedEventMemberData().getUnclaimedRewards()) {
                    Util.handleAction(unclaimedReward.getReward(), autoMember, new PlaceholderBuilder()
                            .append("{player}", autoMember.getName())
                    );
                }
                autoMember.getAutomatedEventMemberData().getUnclaimedRewards().clear();
                autoMember.msgPrefix("&a", "You claimed all the unclaimed rewards.");
                autoMember.playSound(XSound.ENTITY_PLAYER_LEVELUP);
                // Redrawing lets the no-rewards item take this item's place now that the list is
                // empty.
                menu.update();
            }
        }, module.getSettings().getRewardsItem().getSlot());
    }

    /**
     * Placeholders are computed once per call from the member's data. {time_current} is the time
     * elapsed since the start, and {time} is completedSince minus activeSince, formatted as a
     * duration; for example, a start at 1000 and a completion at 61000 give 60000 ms, formatted as
     * one minute.
     */
    private ItemStack getEventItem(AutomatedEventMember member, ConfigItem item) {
        ActiveAutomatedEvent activeEvent = module.getAutomatedEventManager().getActiveEvent();
        PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder()
                .append("{event}", activeEvent == null ? "No Event" : activeEvent.getEvent().getName())
                .append("{until}", activeEvent == null ? "N/A" :  DurationFormatter.LONG.formatDateDiffMillis(activeEvent.getActiveUntil()))
                .append("{time_current}", DurationFormatter.LONG.formatDateDiffMillis(member.getAutomatedEventMemberData().getActiveSince()))
                .append("{time}", DurationFormatter.LONG.formatMillis(member.getAutomatedEventMemberData().getCompletedSince() - member.getAutomatedEventMemberData().getActiveSince()));
        ItemBuilder itemBuilder = ItemBuilder.of(item, placeholderBuilder.getPlaceholders());

        // Each replaceLore supplier expands a single placeholder line into several lore lines;
        // with no active event every supplier returns an empty array.
        itemBuilder.replaceLore("{desc}", () -> {
            List<String> l = new ArrayList<>();
            if (activeEvent != null) {
                for (String desc : activeEvent.getEvent().getDesc()) {
                    l.add("&7" + desc);
                }
            }
            return l.toArray(new String[0]);
        });

        itemBuilder.replaceLore("{progress}", () -> {
            List<String> l = new ArrayList<>();
            if (activeEvent != null) {
                // Rendering the progress lines may create the member's entity through
                // getOrCreateEventEntity. The event type decides the lore: FIRST_TO_REACH events
                // use getLore, and all other types use getLoreNoLimit.
                AutomatedEventLevelEntity orCreateEventEntity = module.getAutomatedEventManager().getOrCreateEventEntity(member);
                for (LevelRequirement requirement : activeEvent.getEvent().getRequirements()) {
                    if (module.getAutomatedEventManager().getEventType() == AutomatedEventType.FIRST_TO_REACH) {
                        for (String req : requirement.getLore(
                                orCreateEventEntity, member)) {
                            l.add(" &8▪ &a" + req);
                        }
                    } else {
                        for (String req : requirement.getLoreNoLimit(
                                orCreateEventEntity, member)) {
                            l.add(" &8▪ &a" + req);
                        }
                    }
                }
            }
            return l.toArray(new String[0]);
        });

        itemBuilder.replaceLore("{rewards}", () -> {
            List<String> l = new ArrayList<>();
            if (activeEvent != null) {
                // Reward display strings are added without the bullet prefix that the progress
                // lines get.
                for (LevelReward reward : activeEvent.getEvent().getRewards()) {
                    l.add(reward.getDisplay());
                }
            }
            return l.toArray(new String[0]);
        });
        return itemBuilder.toItemStack();
    }
}
