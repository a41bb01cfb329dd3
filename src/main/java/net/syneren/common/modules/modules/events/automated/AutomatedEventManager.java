/*
 * Runs the automated event cycle from load: it reads the config, registers commands and starts an
 * async timer that ends the active event once it should end and, after the wait, starts a random
 * new one. The active event, its id, start time and results are saved to a JSON data file every
 * ten minutes and restored by loadData while still unexpired. stopEvent ranks results, rewards
 * online or offline players either per player or per group through the external hook, and
 * broadcasts the top ten. getOrCreateEventEntity builds or fetches the level entity that progress
 * is recorded against, and the join listener lets arriving players adjust their event data.
 */
package net.syneren.common.modules.modules.events.automated;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.automated.hook.ExternalEventHook;
import net.syneren.common.modules.modules.events.automated.hook.PlainExternalEventHook;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelData;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class AutomatedEventManager implements Listener {

    /**
     * Set true at the end of load; stays false when the config disables automated events.
     */
    public static boolean ENABLED;

    private final EventsModule module;

    private ActiveAutomatedEvent activeEvent;

    private final List<AutomatedEvent> events = new ArrayList<>();

    /**
     * Epoch millis before which the timer will not start a new event; it starts at 0, so the first
     * idle tick starts one unless loadData restored an event.
     */
    private long wait;

    /**
     * Group entities keyed by group id; stopEvent looks up each winning group here and clears the
     * map afterwards.
     */
    private final Map<String, AutomatedEventLevelEntity> groupedEntities = new HashMap<>();

    /**
     * useGroup on this hook chooses between per-player and per-group handling in stopEvent and
     * getOrCreateEventEntity.
     */
    private ExternalEventHook externalEventHook = new PlainExternalEventHook();

    /**
     * Stays FIRST_TO_REACH unless the config names another constant.
     */
    private AutomatedEventType eventType = AutomatedEventType.FIRST_TO_REACH;

    public void load() {
        if (!module.getConfig().getBoolean("enable-automated-events")) return;

        module.registerCommand(new AutomatedEventCommand(module), new AdminAutomatedEventCommand(module));

        // A delay and period of 40 ticks run this check every two seconds at Bukkit's 20 ticks per
        // second.
        module.registerTask(Core.getScheduler().runTaskTimerAsynchronously(() -> {
            if (activeEvent != null) {
                if (activeEvent.shouldEnd()) stopEvent();
            } else {
                if (System.currentTimeMillis() < wait) return;
                startNewEvent();
            }
        }, 40L, 40L));

        if (module.getConfig().contains("automated-events-type")) {
            try {
                // The value is upper-cased with Locale.ROOT, so "most_to_reach" matches; an
                // unknown name throws IllegalArgumentException, which is caught and keeps the
                // default.
                eventType = AutomatedEventType.valueOf(module.getConfig().getString("automated-events-type")
                        .toUpperCase(Locale.ROOT));
                if (eventType == AutomatedEventType.MOST_TO_REACH) {
                    //requirements can never be completed, only the reached amount counts
                    for (AutomatedEvent event : events) {
                        // Only events already in the list when load runs are changed here.
                        for (LevelRequirement requirement :
                                event.getRequirements()) {
                            requirement.setAmount(Long.MAX_VALUE);
                        }
                    }
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        // 20 * 600 ticks is 12,000 ticks, which is ten minutes between saves.
        module.registerTask(Core.getScheduler().runTaskTimerAsynchronously(this::saveData, 20 * 600L, 20 * 600L));
        loadData();

        module.registerListener(this);

        ENABLED = true;
    }

    public void stopEvent() {
        // Gives a one-minute pause before the timer may start the next event.
        wait = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(1);

        // The list order decides placements: index 1 is first place, and each placement is passed
        // to addWonRewards.
        List<AutomatedEventResult> results = activeEvent.getResults(this);

        int index = 1;

        for (AutomatedEventResult result : results) {
            if (!externalEventHook.useGroup()) {
                AutomatedEventMember rewardedMember =
                        Members.getMember(result.getUsername(), AutomatedEventMember.class);
                if (rewardedMember == null) {
                    // Copied into locals because the lambda needs effectively final values, and
                    // activeEvent is cleared at the end of this method.
                    int finalIndex = index;
                    AutomatedEvent endedEvent = activeEvent.getEvent();
                    Members.getOfflinePlayer(result.getUsername(), AutomatedEventMember.class,
                            offlineRewardedMember ->
                                    offlineRewardedMember.addWonRewards(endedEvent, finalIndex)
                    );
                } else {
                    rewardedMember.addWonRewards(activeEvent.getEvent(), index);
                }
                index++;
            } else {
                // In group mode, results without a group id are skipped and take no placement.
                if (result.getGroupId() == null) continue;
                // Every player of the group receives the same placement index.
                List<UUID> groupPlayers = externalEventHook.getGroupPlayers(result.getGroupId());
                for (UUID groupPlayer : groupPlayers) {
                    AutomatedEventMember rewardedMember =
                            Members.getMember(groupPlayer, AutomatedEventMember.class);
                    if (rewardedMember == null) {
                        int finalIndex = index;
                        AutomatedEvent endedEvent = activeEvent.getEvent();
                        // Offline group players are looked up by their own UUID.
                        Members.getOfflinePlayer(groupPlayer, AutomatedEventMember.class,
                                offlineRewardedMember ->
                                        offlineRewardedMember.addWonRewards(endedEvent, finalIndex)
                        );
                    } else {
                        rewardedMember.addWonRewards(activeEvent.getEvent(), index);
                    }
                }

                AutomatedEventLevelEntity fromName = getGroupedEntities().get(result.getGroupId());
                if (fromName != null) {
                    // In group mode the index advances only here: onGroupWin gets the current
                    // value, and the index then moves on only if the group's entity was found.
                    externalEventHook.onGroupWin(fromName, index++);
                }
            }
        }

        groupedEntities.clear();

        for (AutomatedEventMember member : Members.getMemberList(AutomatedEventMember.class)) {
            if (module.getSettings().isUseSpecialSounds()) member.playSpecialSound("ended");
            module.getSettings().msg(member, "auto-event-end", new PlaceholderBuilder()
                    .append("{amount}", Math.min(results.size(), 10))
                    .append("{event}", activeEvent.getEvent().getName()));

            if (!results.isEmpty()) {
                // Prints up to ten names, two per line; with three results, i=0 prints #1 and #2,
                // i=2 prints #3 alone, and i=4 breaks.
                for (int i = 0; i < 10; i += 2) {
                    AutomatedEventsStatistics.eventWinners++;
                    if (i >= results.size()) break;
                    StringBuilder sb = new StringBuilder();
                    for (int j = i; j <= Math.min(i + 1, results.size() - 1); j++) {
                        sb.append("&r#").append(j + 1).append(" &a").append(results.get(j).getUsername()).append("&7 ");

                        // Adds the spacer only between two names on the same line, when a second
                        // name exists.
                        if (j == i && j < Math.min(i + 1, results.size() - 1))
                            sb.append("    ");
                    }
                    member.sendCenteredMessage(sb.toString());
                }
            } else {
                member.sendCenteredMessage("&cNobody :(");
            }

            member.sendMessage("");
        }
        // Cleared last because the reward and message steps above still read activeEvent.
        activeEvent = null;
    }

    public void startNewEvent() {
        // Shuffles a copy so the configured list keeps its order, then picks a random index from
        // it.
        List<AutomatedEvent> values = new ArrayList<>(events);
        Collections.shuffle(values);
        AutomatedEvent event = values.get(new Random().nextInt(values.size()));
        if (event != null) activeEvent = new ActiveAutomatedEvent(UUID.randomUUID(), event, System.currentTimeMillis());

        for (AutomatedEventMember member : Members.getMemberList(AutomatedEventMember.class)) {
            member.resetEventValues();
            if (module.getSettings().isUseSpecialSounds()) member.playSpecialSound("announced");
            module.getSettings().msg(member, "auto-event-start", new PlaceholderBuilder()
                    .append("{time}", DurationFormatter.LONG.formatMillis(
                            activeEvent.getEvent().getTimeUnit().toMillis(activeEvent.getEvent().getTime())))
                    .append("{event}", activeEvent.getEvent().getName()));
        }
    }

    private File getDataFolder() {
        // The file is named automated-events inside the plugin data folder; it is created empty
        // when missing, and a failure is only printed.
        File dataFile = DataFolder.get().toPath().resolve("automated-events").toFile();
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return dataFile;
    }

    /**
     * Matches keys ignoring case; null means the saved event no longer exists, and loadData then
     * restores nothing.
     */
    private AutomatedEvent byKey(String key) {
        for (AutomatedEvent event : events) {
            if (event.getKey().equalsIgnoreCase(key)) return event;
        }
        return null;
    }

    public void loadData() {
        try (InputStreamReader reader = IOUils.createReader(getDataFolder())) {
            JsonElement element = GsonProvider.readElement(reader);
            // A top-level value that is not a JSON object throws IllegalStateException, which is
            // caught below like any other read error, so no event is restored.
            Preconditions.checkState(element.isJsonObject());
            JsonObject asJsonObject = element.getAsJsonObject();
            if (asJsonObject.has("event")) {
                AutomatedEvent event = byKey(asJsonObject.get("event").getAsString());
                if (event != null) {
                    long since = asJsonObject.get("since").getAsLong();
                    UUID id = UUID.fromString(asJsonObject.get("id").getAsString());
                    // Converts the event duration to milliseconds; the saved event is
                    // restored only while it has not expired, otherwise the file is ignored.
                    if (System.currentTimeMillis() < event.getTimeUnit().toMillis(event.getTime()) + since) {
                        // Keeps the saved UUID and start time, so members whose stored event id
                        // matches still pass shouldAdd in the level entity; e.g. a 30-minute event
                        // saved with start S is restored only until S + 1,800,000 ms.
                        activeEvent = new ActiveAutomatedEvent(id, event, since);
                        if (asJsonObject.has("results")) {
                            // Each saved result is rebuilt from user and time; groupId and amount
                            // are optional because they are written only in some cases.
                            for (JsonElement results : asJsonObject.get("results").getAsJsonArray()) {
                                JsonObject res = results.getAsJsonObject();
                                AutomatedEventResult result =
                                        new AutomatedEventResult(res.get("user").getAsString(),
                                                res.get("time").getAsLong());

                                if (res.has("groupId")) result.setGroupId(res.get("groupId").getAsString());

                                if (res.has("amount")) result.setAmount(res.get("amount").getAsLong());

                                activeEvent.getFullResults().add(result);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveData() {
        // The whole file is rewritten; with no active event an empty object is written, so the
        // next load restores nothing.
        try (OutputStreamWriter writer = IOUils.createWriter(getDataFolder())) {
            JsonObject object = JsonBuilder.object()
                    .consume(b -> {
                        if (activeEvent != null) {
                            b.add("event", activeEvent.getEvent().getKey());
                            b.add("since", activeEvent.getSince());
                            b.add("id", activeEvent.getUuid().toString());
                            JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                            for (AutomatedEventResult automatedEventResult : activeEvent.getFullResults()) {
                                JsonBuilder.JsonObjectBuilder add =
                                        JsonBuilder.object().add("user", automatedEventResult.getUsername())
                                                .add("time", automatedEventResult.getTime());
                                if (automatedEventResult.getGroupId() != null)
                                    add.add("groupId", automatedEventResult.getGroupId());

                                // Amounts are saved only for MOST_TO_REACH, the only mode that
                                // ranks by amount.
                                if (eventType == AutomatedEventType.MOST_TO_REACH)
                                    add.add("amount", automatedEventResult.getAmount());

                                array.add(add.build());
                            }
                            b.add("results", array.build());
                        }
                    })
                    .build();
            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        AutomatedEventMember member = Members.getMember((Entity) e.getPlayer(), AutomatedEventMember.class);
        if (member == null) return;

        // Waits 15 ticks (0.75 seconds) after the join before the member adjusts its event data
        // against this manager.
        Core.getScheduler().runTaskLater(() -> member.adjustEventData(this), 15L);
    }

    /**
     * Returns null when the member has no AutomatedEventMember form.
     */
    public AutomatedEventLevelEntity getOrCreateEventEntity(Member member) {
        AutomatedEventMember m = Members.getMember(member, AutomatedEventMember.class);
        if (m == null) return null;

        // In group mode the hook supplies the entity on every call; it is stored on the member,
        // tagged with the hook's group id and added to the group, and a null from the hook leaves
        // the member's previous entity in place.
        if (externalEventHook.useGroup()) {
            AutomatedEventLevelEntity orCreateCroup = externalEventHook.getOrCreateCroup(m, module);
            if (orCreateCroup != null) {
                m.getAutomatedEventMemberData().setEntity(orCreateCroup);

                String groupId = externalEventHook.getGroupId(member);
                if (groupId != null) {
                    orCreateCroup.setGroupId(groupId);
                }

                externalEventHook.addToGroup(module, m, orCreateCroup);
            }
        } else if (m.getAutomatedEventMemberData().getEntity() == null) {
            AutomatedEventLevelEntity automatedEventLevelEntity = new AutomatedEventLevelEntity(module, m);
            LevelData levelData = m.getAutomatedEventMemberData().getLevelData();
            // Seeds the entity from the member's saved level data or a fresh LevelData; for a solo
            // entity setLevelData also writes it back into the member's data.
            automatedEventLevelEntity.setLevelData(levelData == null ? new LevelData() : levelData);

            m.getAutomatedEventMemberData().setEntity(automatedEventLevelEntity);
        }

        return m.getAutomatedEventMemberData().getEntity();
    }

    public AutomatedEventManager(EventsModule module) {
        this.module = module;
    }

    public EventsModule getModule() {
        return module;
    }

    public ActiveAutomatedEvent getActiveEvent() {
        return activeEvent;
    }

    public List<AutomatedEvent> getEvents() {
        return events;
    }

    public long getWait() {
        return wait;
    }

    public Map<String, AutomatedEventLevelEntity> getGroupedEntities() {
        return groupedEntities;
    }

    public ExternalEventHook getExternalEventHook() {
        return externalEventHook;
    }

    public AutomatedEventType getEventType() {
        return eventType;
    }

    /**
     * Replacing the hook changes the useGroup branch that later calls to stopEvent and
     * getOrCreateEventEntity take.
     */
    public void setExternalEventHook(ExternalEventHook externalEventHook) {
        this.externalEventHook = externalEventHook;
    }
}
