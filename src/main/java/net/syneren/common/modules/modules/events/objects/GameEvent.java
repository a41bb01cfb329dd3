/*
 * Base for named events whose constructor reads schedules, announcements and a Discord
 * notification from the subclass's EventConfig. That reading happens only when the module manager
 * holds an EventsModule and getEventConfig returns non-null. Subclasses override getEventConfig,
 * autoSpark and onStarted. The base versions return null, return false or do nothing. sendMessage
 * maps an EventMessageType to one of the three announcement lists and sends it to a member, with
 * placeholders substituted when a builder is given. Two events are equal when their names match.
 */
package net.syneren.common.modules.modules.events.objects;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Optional;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.core.Nameable;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.config.EventConfig;
import net.syneren.common.modules.modules.events.message.EventDiscordNotification;
import net.syneren.common.modules.modules.events.message.EventMessageType;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;

import org.bukkit.configuration.ConfigurationSection;

@Getter
public abstract class GameEvent implements Nameable {

    /**
     * Starts null and is set only through the Lombok setter.
     */
    @Setter
    private ScheduledEvent nextEvent = null;

    /**
     * Stays an empty list unless the config has an "event-times" section.
     */
    @Setter
    private List<EventTime> allowedTimes = Lists.newArrayList();

    /**
     * These stay null when the config has no "messages" section, and the private sendMessage
     * treats null as nothing to send.
     */
    @Setter
    private List<String> startAnnouncement, endAnnouncement, loginAnnouncement;

    @Setter
    private EventDiscordNotification discordNotification;

    /**
     * Both stay null when no EventsModule is loaded.
     */
    private EventsModule module;
    private Config config;

    public GameEvent() {
        Optional<EventsModule> optional = Core.getModuleManager()
                .getModule(EventsModule.class);
        // Without an EventsModule, every field keeps its default.
        optional.ifPresent(eventsModule -> {
            module = eventsModule;
            config = module.getConfig();
            if (getEventConfig() != null) {
                // When onLoad returns true, the config is saved and reloaded before any key is
                // read.
                if (getEventConfig().onLoad())
                    getEventConfig().saveAndReload();
                if (getEventConfig().contains("event-times"))
                    setAllowedTimes(extractTimeFromConfig());
                if (getEventConfig().contains("messages")) {
                    setStartAnnouncement(getEventConfig().getStringList("messages.announce-start"));
                    setEndAnnouncement(getEventConfig().getStringList("messages.announce-end"));
                    setLoginAnnouncement(getEventConfig().getStringList("messages.announce-login"));
                }
                if (getEventConfig().contains("discord-notification"))
                    setDiscordNotification(extractDiscordFromConfig());
            }
        });
    }

    /**
     * Because the base returns null, the constructor reads nothing, and both extract methods need
     * an override returning a non-null config before they can be called.
     */
    public EventConfig getEventConfig() {
        return null;
    }

    public void sendMessage(Member member, EventMessageType type, PlaceholderBuilder placeholderBuilder) {
        // There is no default branch, so a type outside the three listed cases sends nothing.
        switch (type) {
            case EVENT_START:
                sendMessage(getStartAnnouncement(), member, placeholderBuilder);
                break;
            case EVENT_END:
                sendMessage(getEndAnnouncement(), member, placeholderBuilder);
                break;
            case EVENT_LOGIN:
                sendMessage(getLoginAnnouncement(), member, placeholderBuilder);
                break;
        }
    }

    public void sendMessage(Member member, EventMessageType type) {
        sendMessage(member, type, null);
    }

    /**
     * Returns silently on a null or empty list. Otherwise, when a builder is given,
     * Util.placeholders applies its placeholders to the lines before they are sent.
     */
    private void sendMessage(List<String> messages, Member member, PlaceholderBuilder placeholderBuilder) {
        if (messages == null || messages.isEmpty())
            return;
        if (placeholderBuilder != null)
            member.msg(Util.placeholders(messages, placeholderBuilder.getPlaceholders()));
        else
            member.msg(messages);
    }

    public String toString() {
        return getName();
    }

    /**
     * Equality rests only on getName, so two different subclasses with the same name compare
     * equal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof GameEvent) {
            return (((GameEvent) obj).getName()).equals(getName());
        }
        return false;
    }

    /**
     * Each key under "event-times" supplies one day, and each child of its "allowed-times" section
     * adds one EventTime with that day upper-cased. For example, a day "monday" with children x
     * and y yields two MONDAY entries. An entry with no "allowed-times" adds nothing, and a
     * missing "length" gives 0 through Bukkit's getInt default.
     */
    public List<EventTime> extractTimeFromConfig() {
        List<EventTime> allowedTimes = Lists.newArrayList();
        for (String t : getEventConfig().getConfigurationSection("event-times").getKeys(false)) {
            String path = "event-times." + t;
            String day = getEventConfig().getString(path + ".day");
            ConfigurationSection section = getEventConfig().getConfigurationSection(path + ".allowed-times");
            if (section != null)
                for (String d : section.getKeys(false)) {
                    List<String> allowedHours = getEventConfig().getStringList(path + ".allowed-times." + d + ".start-at");
                    int length = getEventConfig().getInt(path + ".allowed-times." + d + ".length");
                    EventTime eventTime = new EventTime(day.toUpperCase(), length, allowedHours);
                    allowedTimes.add(eventTime);
                }
        }
        return allowedTimes;
    }

    /**
     * Returns null unless the section exists, the channel is non-empty and the message list has at
     * least one line.
     */
    public EventDiscordNotification extractDiscordFromConfig() {
        if (!getEventConfig().contains("discord-notification"))
            return null;
        String channel = getEventConfig().getString("discord-notification.channel");
        List<String> message = getEventConfig().getStringList("discord-notification.message");
        if (channel == null || channel.isEmpty() || message.isEmpty())
            return null;
        return new EventDiscordNotification(channel, message);
    }

    /**
     * Hook whose base version returns false.
     */
    public boolean autoSpark() {
        return false;
    }

    /**
     * Hook whose base version does nothing.
     */
    public void onStarted() {
    }
}
