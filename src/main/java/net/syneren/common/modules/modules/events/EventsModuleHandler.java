/*
 * Tracks registered events by name and keeps a list of active ones. A timer drives them: on each
 * pass it first stops active events that report inactive, then starts any registered, inactive
 * event whose scheduled time has passed. startEvent and stopEvent fire EventStartedEvent and
 * EventEndedEvent, which this class also handles to message members and post a Discord notice.
 * registerEvent computes an event's first slot, and each stop computes the next one through
 * getNextTime.
 */
package net.syneren.common.modules.modules.events;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.events.events.EventEndedEvent;
import net.syneren.common.modules.modules.events.events.EventStartedEvent;
import net.syneren.common.modules.modules.events.message.EventDiscordNotification;
import net.syneren.common.modules.modules.events.message.EventMessageType;
import net.syneren.common.modules.modules.events.objects.ActiveEvent;
import net.syneren.common.modules.modules.events.objects.EventTime;
import net.syneren.common.modules.modules.events.objects.GameEvent;
import net.syneren.common.modules.modules.events.objects.ScheduledEvent;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps track of registered and active events and starts or stops them on their scheduled times.
 */

@Data
public class EventsModuleHandler implements Listener {

    /**
     * Keyed by the exact event name, while getByName scans the values ignoring case.
     */
    private final Map<String, GameEvent> registeredEvents;
    private final List<ActiveEvent> activeEvents;
    private final EventsModule module;

    public EventsModuleHandler(EventsModule module) {
        this.registeredEvents = Maps.newHashMap();
        this.activeEvents = Lists.newArrayList();
        this.module = module;
        Core.getInstance().registerListener(this);
        // Starts at once and repeats every 200 ticks, about 10 seconds at 20 ticks per second, off
        // the main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                Iterator<ActiveEvent> eventIterator = activeEvents.iterator();
                while (eventIterator.hasNext()) {
                    ActiveEvent event = eventIterator.next();
                    if (!event.isActive()) {
                        // The non-forced stopEvent leaves removal to this iterator, because
                        // removing from the list directly while iterating over it would throw
                        // ConcurrentModificationException.
                        stopEvent(event);
                        eventIterator.remove();
                    }
                }

                for (GameEvent event : registeredEvents.values()) {
                    if(event.getNextEvent() == null) continue;

                    if (!isEventActive(event)) {
                        long nextTime = event.getNextEvent().getNextEventTime();
                        long now = System.currentTimeMillis();

                        // The event runs for its slot's configured length; for example, a 30
                        // minute slot ends at now + 1800000 ms. The next slot is computed only
                        // when the event stops, and isEventActive keeps the event from restarting
                        // in the meantime.
                        if (now >= nextTime) {
                            startEvent(event, now + TimeUnit.MINUTES.toMillis(event.getNextEvent().getMinutesLength()));
                        }
                    }

                }
            }
        }.runTaskTimerAsynchronously(Core.getPlugin(), 0L, 4 * 50L);
    }

    public GameEvent getByName(String name) {
        for(GameEvent event : registeredEvents.values()) {
            if(event.getName().equalsIgnoreCase(name)) {
                return event;
            }
        }
        return null;
    }

    public void registerEvent(GameEvent event) {
        event.setNextEvent(getNextTime(event));
        // The next time is set before the event is stored, so it is already scheduled when the
        // timer first sees it.
        this.registeredEvents.put(event.getName(), event);
    }

    public void startEvent(GameEvent event, long endTime) {
        // The event is added to the active list before EventStartedEvent fires, so a listener that
        // calls isEventActive sees it as active.
        this.getActiveEvents().add(new ActiveEvent(event, endTime));
        Bukkit.getServer().getPluginManager().callEvent(new EventStartedEvent(event, endTime));
        event.onStarted();

        // Enable SPARK

        if(event.autoSpark()) {
            // Starts a profiler sampler through a console command and stops it with a second
            // command 600 ticks later.
            Util.console("spark sampler --start");

            new BukkitRunnable() {
                @Override
                public void run() {
                    Util.console("spark sampler --stop");
                }
            }.runTaskLater(Core.getPlugin(), 30 * 20L); // 30 Seconds
        }
    }

    public void stopEvent(ActiveEvent event) {
        this.stopEvent(event, false);
    }

    public void stopEvent(ActiveEvent event, boolean force) {
        Bukkit.getServer().getPluginManager().callEvent(new EventEndedEvent(event.getEvent(), force));
        // Reschedules from the current time, so the next start is the first allowed slot after
        // now.
        event.getEvent().setNextEvent(this.getNextTime(event.getEvent()));

        // Without force the entry stays in the list, and the timer's iterator removes it.
        if(force) {
            this.getActiveEvents().remove(event);
        }
    }

    /**
     * Get the next time for the INPUT event
     */
    public ScheduledEvent getNextTime(GameEvent event) {
        // Each EventTime gives a weekday and a list of HH:mm hours. The weekday is upper-cased and
        // passed to DayOfWeek.valueOf, so it must be a full English day name. Every hour becomes a
        // candidate at second 30, and the earliest candidate wins.
        LocalDateTime now = LocalDateTime.now();

        List<ScheduledEvent> possibleEvents = new ArrayList<>();
        for (EventTime time : event.getAllowedTimes()) {
            LocalDateTime day = LocalDateTime.now();
            // Moves to the next occurrence of that weekday and keeps the current time of day; if
            // today is already that weekday, it stays on today.
            if(day.getDayOfWeek() != DayOfWeek.valueOf(time.getDay().toUpperCase()))
                day = day.with(TemporalAdjusters.next(DayOfWeek.valueOf(time.getDay().toUpperCase())));

            for (String startTime : time.getAllowedHours()) {
                String[] dataHours = startTime.split(":");
                try {
                    int hours = Integer.parseInt(dataHours[0]);
                    int minutes = Integer.parseInt(dataHours[1]);

                    // Example: on a Wednesday at 14:00, a wednesday 12:00 entry gives today
                    // 12:00:30, which has passed, so its slot is next Wednesday. A wednesday 18:00
                    // entry gives today 18:00:30.
                    day = day.withHour(hours).withMinute(minutes).withSecond(30);
                    // A time already passed today falls to the same weekday next week.
                    LocalDateTime slot = now.isBefore(day) ? day : day.plusWeeks(1);

                    if (now.isBefore(slot)) {
                        ZoneId zoneId = ZoneId.systemDefault();
                        possibleEvents.add(new ScheduledEvent(slot.atZone(zoneId).toInstant().toEpochMilli(), time.getMinutesLength()));
                    }
                } catch (NumberFormatException e) {
                    // A non-numeric hour or minute is logged and that entry is skipped, and the
                    // remaining entries are still considered.
                    Logger.red("Invalid Event time: " + startTime);
                    e.printStackTrace();
                }
            }
        }
        possibleEvents.sort(Comparator.comparing(ScheduledEvent::getNextEventTime));
        // The list is sorted ascending, so the earliest slot is returned. With no candidates,
        // get(0) throws IndexOutOfBoundsException.
        return possibleEvents.get(0);
    }
    public boolean isEventActive(GameEvent event) {
        return this.getActiveEvent(event) != null;
    }

    public ActiveEvent getActiveEvent(GameEvent event) {
        // Linear scan matching by name ignoring case; the first active entry with that name is
        // returned.
        for(ActiveEvent e : this.activeEvents) {
            if(e.getEvent().getName().equalsIgnoreCase(event.getName())) {
                return e;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------------------------------------ \\
    // EVENT HANDLERS
    // ------------------------------------------------------------------------------------------------------------------------ \\

    @EventHandler(priority = EventPriority.LOWEST)
    public void onEventStart(EventStartedEvent e) {

        // Send an Event-Start notification to all members.
        for (Member member : Members.getMemberList(Member.class)) {
            // LOWEST priority handlers run first among the start event's listeners, so members get
            // the start message before other listeners react.
            e.getGameEvent().sendMessage(member, EventMessageType.EVENT_START);
        }

        EventDiscordNotification discordNotification = e.getGameEvent().getDiscordNotification();
        if (discordNotification != null) {

            PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
            // {time_left} is formatted from the event's end time by DurationFormatter.LONG and
            // substituted into each line of the notification message.
            placeholderBuilder.add("{time_left}", DurationFormatter.LONG.formatDateDiffMillis(e.getEndTime()));

            Core.getModuleManager().sendDiscordMessage(discordNotification.getChannel(), Util.placeholders(discordNotification.getMessage(), placeholderBuilder.getPlaceholders()).toArray(new String[0]), true);
        }

    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEventLogin(PlayerJoinEvent e) {
        if (this.getActiveEvents() == null || this.getActiveEvents().isEmpty()) return;

        // Notify the joining player about every active event.
        for (ActiveEvent event : this.getActiveEvents()) {

            final ActiveEvent activeEvent = event;

            // One delayed task runs for each active event, 60 ticks (about 3 seconds) after the
            // join, off the main thread.
            new BukkitRunnable() {
                @Override
                public void run() {
                    PlaceholderBuilder placeholderBuilder = new PlaceholderBuilder();
                    placeholderBuilder.add("{time_left}", DurationFormatter.LONG.formatDateDiffMillis(activeEvent.getEndTime()));

                    Member member = Members.getMember(e.getPlayer());
                    // The member is looked up only after the delay, and a player with no member
                    // record gets no message.
                    if(member == null) return;

                    activeEvent.getEvent().sendMessage(member, EventMessageType.EVENT_LOGIN, placeholderBuilder);
                }
            }.runTaskLaterAsynchronously(Core.getPlugin(), 3 * 20L); // 3 Seconds
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onEventEnded(EventEndedEvent e) {
        for (Member member : Members.getMemberList(Member.class)) {
            // Runs for both normal and forced ends, because stopEvent fires EventEndedEvent in
            // either case.
            e.getGameEvent().sendMessage(member, EventMessageType.EVENT_END);
        }
    }
}
