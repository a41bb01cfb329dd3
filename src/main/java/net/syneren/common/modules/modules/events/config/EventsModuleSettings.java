/*
 * Loads the events module's settings from its config: chat announcement lines, a Discord
 * notification, the menu title, size, slots and items, per-key message lists, and the automated
 * events themselves. load() clears and refills the announcement and dummy-item lists, replaces the
 * other menu fields, then calls loadAutomatedEvents, which rebuilds the automated event manager's
 * event list with each event's rewards, timer and requirements. Requirement types are resolved by
 * config prefix, first against the built-in cache and then against types added to
 * getRequirementTypes(). msg() later sends a loaded message list to a member with placeholders
 * filled in.
 */
package net.syneren.common.modules.modules.events.config;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.events.EventsModule;
import net.syneren.common.modules.modules.events.automated.AutomatedEvent;
import net.syneren.common.modules.modules.events.automated.AutomatedEventType;
import net.syneren.common.modules.modules.events.message.EventDiscordNotification;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;

public class EventsModuleSettings extends ModuleConfigSettings<EventsModule> {

    /**
     * Extra requirement types; they must be added before load() for their prefixes to resolve, and
     * a built-in type with the same prefix is always chosen first.
     */
    private final Set<RequirementType> requirementTypes = Sets.newHashSet();

    /**
     * These three lists are final and returned directly by the getters, so load() clears and
     * refills them in place and callers holding them see the new contents.
     */
    private final List<String> announcementGameStart = Lists.newArrayList();
    private final List<String> announcementGameEnd = Lists.newArrayList();
    private final List<String> announcementGameLogin = Lists.newArrayList();

    /**
     * Stays null until set, which load() does only when a chestevent section exists; a later load
     * without that section leaves the previous value in place.
     */
    private EventDiscordNotification discord;

    // items
    private ConfigItem infoItem;
    private ConfigItem leaderboardItem;
    private ConfigItem eventItem;
    private ConfigItem noEventItem;
    private ConfigItem eventItemCompleted;
    private ConfigItem eventItemPlaying;
    private ConfigItem rewardsItem;
    private ConfigItem noRewardsItem;
    private ConfigItem topPlayer;
    private ConfigItem topNoPlayer;

    /**
     * Unlike the announcement lists these two can be replaced by setters; load() clears dummyItems
     * in place but assigns topPlayerSlots a new list.
     */
    private List<ConfigItem> dummyItems = new ArrayList<>();
    private List<Integer> topPlayerSlots = new ArrayList<>();
    private String guiTitle;
    private int guiSize;

    /**
     * Message key to its lines, filled by loadAutomatedEvents and read by msg(); the map is not
     * cleared, so put replaces the lines of keys read again while keys gone from the config are
     * not removed.
     */
    private final Map<String, List<String>> allMessages = Maps.newHashMap();

    /**
     * Read from automated-events-settings.sounds and false when that key is absent.
     */
    private boolean useSpecialSounds;

    public EventsModuleSettings(EventsModule module) {
        super(module);
    }

    @Override
    public void load() {
        Config config = getModule().getConfig();
        // Cleared first so a reload does not append a second copy of each line.
        announcementGameStart.clear();
        announcementGameEnd.clear();
        announcementGameLogin.clear();

        if (config.contains("chestevent")) {
            announcementGameStart.addAll(config.getStringList("chestevent.announce-start"));
            announcementGameEnd.addAll(config.getStringList("chestevent.announce-end"));
            announcementGameLogin.addAll(config.getStringList("chestevent.announce-login"));

            // The Discord notification is built only inside this branch, from the channel string
            // and the message lines.
            setDiscord(new EventDiscordNotification(config.getString("chestevent.discord.channel"),
                    config.getStringList("chestevent.discord.message")));
        }

        // getIntegerList yields an empty list when the key is missing; in the same case getInt
        // gives 0 for the size and getString null for the title.
        topPlayerSlots = config.getIntegerList("automated-events-gui.top-player-slots");
        guiSize = config.getInt("automated-events-gui.size");
        guiTitle = config.getString("automated-events-gui.title");

        dummyItems.clear();
        // Every key under dummy-items becomes one ConfigItem built from that section, in the order
        // getKeys(false) returns them; without the section the list stays empty.
        if (getConfig().contains("automated-events-gui.dummy-items")) {
            for (String key : getConfig().getConfigurationSection("automated-events-gui.dummy-items").getKeys(false)) {
                dummyItems.add(new ConfigItem(getConfig().getConfigurationSection("automated-events-gui.dummy-items"), key));
            }
        }

        useSpecialSounds = config.getBoolean("automated-events-settings.sounds", false);

        // All ten menu items come from the automated-events-gui.items section under the keys
        // EventsConfig writes as defaults, and each load creates new instances in place of the old
        // ones.
        noEventItem = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "current-no-event");
        eventItemPlaying = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "current-playing");
        eventItem = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "current-notplaying");
        eventItemCompleted = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "current-completed");

        leaderboardItem = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "leaderboard");
        infoItem = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "info");
        rewardsItem = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "rewards");
        noRewardsItem = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "no-rewards");
        topNoPlayer = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "top-no-player");
        topPlayer = new ConfigItem(config.getConfigurationSection("automated-events-gui.items"), "top-player");

        // Called last; besides the events it fills allMessages, which msg() depends on.
        loadAutomatedEvents();
    }

    private void loadAutomatedEvents() {
        Config config = getModule().getConfig();
        if (config.contains("messages")) {
            for (String key : config.getConfigurationSection("messages").getKeys(false)) {
                allMessages.put(key, config.getStringList("messages." + key));
            }
        }

        getModule().getAutomatedEventManager().getEvents().clear();
        if (config.contains("automated-events")) {
            for (String eventKey : config.getConfigurationSection("automated-events").getKeys(false)) {
                // Each event has its own try, and adding it to the manager is the last step inside
                // it, so an exception skips only that event and a half-read event is never added.
                try {
                    String name = config.getString("automated-events." + eventKey + ".name");
                    AutomatedEvent automatedEvent = new AutomatedEvent();
                    automatedEvent.setKey(eventKey);
                    automatedEvent.setName(name);
                    automatedEvent.setIcon(EssAPI.getMaterial(config.getString("automated-events." + eventKey + ".icon")));
                    automatedEvent.setDesc(config.getStringList("automated-events." + eventKey + ".desc"));
                    // Rewards start as an empty list so an event without a rewards section still
                    // has a non-null list to add to.
                    automatedEvent.setRewards(Lists.newArrayList());

                    if (config.contains("automated-events." + eventKey + ".rewards")) {
                        for (String reward : config.getConfigurationSection("automated-events." + eventKey + ".rewards").getKeys(false)) {
                            String rewardName = config.getString("automated-events." + eventKey + ".rewards." + reward + ".name");
                            String action = config.getString("automated-events." + eventKey + ".rewards." + reward + ".reward");

                            LevelReward levelReward = new LevelReward(rewardName, action);
                            // The place key is optional and defaults to -1.
                            levelReward.setNeededPlace(config.getInt("automated-events." + eventKey + ".rewards." + reward + ".place", -1));

                            automatedEvent.getRewards().add(levelReward);
                        }
                    }

                    // The timer is optional; without it neither time nor time unit is set here.
                    if (config.contains("automated-events." + eventKey + ".timer")) {
                        automatedEvent.setTime(config.getLong("automated-events." + eventKey + ".timer.time"));
                        // The unit name is upper-cased and matched to a TimeUnit constant, so
                        // "minutes" becomes MINUTES; an unknown name or a missing time-unit key
                        // throws, and the outer catch then skips the whole event.
                        automatedEvent.setTimeUnit(TimeUnit.valueOf(config.getString("automated-events." + eventKey + ".timer.time-unit").toUpperCase()));
                    }

                    List<LevelRequirement> requirements = Lists.newArrayList();
                    if (config.contains("automated-events." + eventKey + ".requirements")) {
                        for (String req : config.getConfigurationSection("automated-events." + eventKey + ".requirements").getKeys(false)) {
                            // A separate try per requirement means a failing requirement is logged
                            // and dropped while the event itself still loads.
                            try {
                                String reqPath = "automated-events." + eventKey + ".requirements." + req + ".";
                                if (config.getString(reqPath + "type") == null) {
                                    Logger.red("No requirement type found for " + reqPath);
                                    continue;
                                }

                                // Only the first space-separated word of type is the lookup
                                // prefix, so a type written as "abc def" is resolved as "abc".
                                RequirementType requirementType = fromConfigPrefix(config.getString(reqPath + "type").split(" ")[0]);
                                if (requirementType == null) {
                                    Logger.red("Invalid requirement type for automated event " + eventKey + ". Type was " + config.getString(reqPath + "type"));
                                    continue;
                                }

                                LevelRequirement requirement = requirementType.getNewInstance(req);
                                // A type that yields no instance is skipped without a log line,
                                // unlike the two cases above.
                                if (requirement == null) continue;
                                // Each requirement is configured with the PlayerLevelModule from
                                // the module manager and its own section of this event.
                                requirement.loadFromConfig(Core.getModuleManager().get(PlayerLevelModule.class),
                                        config.getConfigurationSection("automated-events." + eventKey + ".requirements." + req));
                                // For MOST_TO_REACH events the amount is set to Long.MAX_VALUE
                                // after loadFromConfig, replacing whatever amount was read; the
                                // event type is checked at load time, so requirements already
                                // loaded keep their amount if it changes later.
                                if (getModule().getAutomatedEventManager().getEventType() == AutomatedEventType.MOST_TO_REACH) requirement.setAmount(Long.MAX_VALUE);
                                requirements.add(requirement);
                            } catch (Exception ex) {
                                getModule().error("Could not load requirement " + req + " of automated event " + eventKey);
                                ex.printStackTrace();
                            }
                        }
                    }

                    automatedEvent.setRequirements(requirements.toArray(new LevelRequirement[0]));
                    // Events are appended to the manager's list, which is cleared before the
                    // events are read.
                    getModule().getAutomatedEventManager().getEvents().add(automatedEvent);
                } catch (Exception ex) {
                    getModule().error("Could not load automated event " + eventKey);
                    ex.printStackTrace();
                }
            }
        }

        // Reports the whole list size.
        getModule().log("Loaded " + getModule().getAutomatedEventManager().getEvents().size() + " automated events");
    }

    /**
     * Returns the first type whose prefix matches ignoring case, searching
     * RequirementTypeImpl.CACHE before requirementTypes; returns null when nothing matches,
     * including for a null prefix.
     */
    public RequirementType fromConfigPrefix(String prefix) {
        for (RequirementType t : RequirementTypeImpl.CACHE) {
            if (t.getConfigPrefix().equalsIgnoreCase(prefix)) return t;
        }

        for (RequirementType t : requirementTypes) {
            if (t.getConfigPrefix().equalsIgnoreCase(prefix)) return t;
        }

        return null;
    }

    /**
     * Sends each line stored under the key msg, in order, as a centered message after placeholder
     * substitution; a key not loaded from the messages section sends nothing.
     */
    public void msg(Member m, String msg, PlaceholderBuilder placeholderBuilder) {
        List<String> orDefault = allMessages.getOrDefault(msg, new ArrayList<>());
        for (String str : orDefault) {
            m.sendCenteredMessage(Util.placeholder(str, placeholderBuilder.getPlaceholders()));
        }
    }

    /**
     * Getters return the live fields rather than copies, so changes made through a returned list
     * affect these settings until the next load().
     */
    public List<String> getAnnouncementGameStart() {
        return announcementGameStart;
    }

    public List<String> getAnnouncementGameEnd() {
        return announcementGameEnd;
    }

    public List<String> getAnnouncementGameLogin() {
        return announcementGameLogin;
    }

    public EventDiscordNotification getDiscord() {
        return discord;
    }

    public ConfigItem getInfoItem() {
        return infoItem;
    }

    public ConfigItem getLeaderboardItem() {
        return leaderboardItem;
    }

    public ConfigItem getEventItem() {
        return eventItem;
    }

    public ConfigItem getNoEventItem() {
        return noEventItem;
    }

    public ConfigItem getEventItemCompleted() {
        return eventItemCompleted;
    }

    public ConfigItem getEventItemPlaying() {
        return eventItemPlaying;
    }

    public ConfigItem getRewardsItem() {
        return rewardsItem;
    }

    public ConfigItem getNoRewardsItem() {
        return noRewardsItem;
    }

    public ConfigItem getTopPlayer() {
        return topPlayer;
    }

    public ConfigItem getTopNoPlayer() {
        return topNoPlayer;
    }

    public List<ConfigItem> getDummyItems() {
        return dummyItems;
    }

    public List<Integer> getTopPlayerSlots() {
        return topPlayerSlots;
    }

    public String getGuiTitle() {
        return guiTitle;
    }

    public int getGuiSize() {
        return guiSize;
    }

    public Map<String, List<String>> getAllMessages() {
        return allMessages;
    }

    public boolean isUseSpecialSounds() {
        return useSpecialSounds;
    }

    public void setDiscord(EventDiscordNotification discord) {
        this.discord = discord;
    }

    public void setInfoItem(ConfigItem infoItem) {
        this.infoItem = infoItem;
    }

    public void setLeaderboardItem(ConfigItem leaderboardItem) {
        this.leaderboardItem = leaderboardItem;
    }

    public void setEventItem(ConfigItem eventItem) {
        this.eventItem = eventItem;
    }

    public void setNoEventItem(ConfigItem noEventItem) {
        this.noEventItem = noEventItem;
    }

    public void setEventItemCompleted(ConfigItem eventItemCompleted) {
        this.eventItemCompleted = eventItemCompleted;
    }

    public void setEventItemPlaying(ConfigItem eventItemPlaying) {
        this.eventItemPlaying = eventItemPlaying;
    }

    public void setRewardsItem(ConfigItem rewardsItem) {
        this.rewardsItem = rewardsItem;
    }

    public void setNoRewardsItem(ConfigItem noRewardsItem) {
        this.noRewardsItem = noRewardsItem;
    }

    public void setTopPlayer(ConfigItem topPlayer) {
        this.topPlayer = topPlayer;
    }

    public void setTopNoPlayer(ConfigItem topNoPlayer) {
        this.topNoPlayer = topNoPlayer;
    }

    /**
     * The given list itself is installed; the next load() clears it in place, so callers sharing
     * it see it emptied.
     */
    public void setDummyItems(List<ConfigItem> dummyItems) {
        this.dummyItems = dummyItems;
    }

    /**
     * A list set here is replaced outright by the next load().
     */
    public void setTopPlayerSlots(List<Integer> topPlayerSlots) {
        this.topPlayerSlots = topPlayerSlots;
    }

    public void setGuiTitle(String guiTitle) {
        this.guiTitle = guiTitle;
    }

    public void setGuiSize(int guiSize) {
        this.guiSize = guiSize;
    }

    public void setUseSpecialSounds(boolean useSpecialSounds) {
        this.useSpecialSounds = useSpecialSounds;
    }

    /**
     * Returns the live set; types added to it are searched by fromConfigPrefix after the built-in
     * cache.
     */
    public Set<RequirementType> getRequirementTypes() {
        return requirementTypes;
    }
}
