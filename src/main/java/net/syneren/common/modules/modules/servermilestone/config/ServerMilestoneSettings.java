package net.syneren.common.modules.modules.servermilestone.config;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.modules.modules.servermilestone.ServerMilestoneModule;
import net.syneren.common.modules.modules.servermilestone.model.MilestoneType;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.DurationFormatter;

public class ServerMilestoneSettings extends ModuleConfigSettings<ServerMilestoneModule> {

    /**
     * Extra requirement types that fromConfigPrefix searches after the built-in cache; this class
     * only exposes the set through getRequirementTypes and never adds to it.
     */
    private final Set<RequirementType> requirementTypes = Sets.newHashSet();

    private String menuTitle;
    private int menuSize;
    private List<ConfigItem> menuItems;

   /**
    * Keyed by the child name under messages, for example "started", and holding that message's
    * lines in order.
    */
   private Map<String, List<String>> broadcasts;

    public ServerMilestoneSettings(ServerMilestoneModule module) {
        super(module);
    }

    @Override
    public void load() {
        Config config = this.getConfig();

        // Without a menu section the menu title, size and items keep whatever values they already
        // had.
        if(config.contains("menu")) {
            this.setMenuTitle(config.getString("menu.title"));
            this.setMenuSize(config.getInt("menu.size"));
            this.setMenuItems(new ArrayList<>());
            for (String key : config.getConfigurationSection("menu.items").getKeys(false)) {
                this.menuItems.add(new ConfigItem(config.getConfigurationSection("menu.items"), key));
            }
        }

        //Messages
        if(config.contains("messages")) {
            this.setBroadcasts(new HashMap<>());
            for (String key : config.getConfigurationSection("messages").getKeys(false)) {
                broadcasts.put(key , config.getStringList("messages." + key));
            }
        }



        if(config.contains("milestones")) {
            for (String mileStone : config.getConfigurationSection("milestones").getKeys(false)) {
                // This outer try means an exception anywhere in one milestone, such as a bad time
                // unit, logs an error and skips only that milestone.
                try {
                    String name = config.getString("milestones." + mileStone + ".name");

                    MilestoneType milestoneType = new MilestoneType();

                    milestoneType.setKey(mileStone);
                    milestoneType.setName(name);

                    milestoneType.setRewards(Lists.newArrayList());

                    if (config.contains("milestones." + mileStone + ".rewards")) {
                        for (String reward : config.getConfigurationSection("milestones." + mileStone + ".rewards").getKeys(false)) {
                            String rewardName = config.getString("milestones." + mileStone + ".rewards." + reward + ".name");
                            String reward2 = config.getString("milestones." + mileStone + ".rewards." + reward + ".reward");

                            LevelReward levelReward = new LevelReward(rewardName , reward2);

                            milestoneType.getRewards().add(levelReward);

                        }
                    }

                    // Without a timer section, time and time unit stay at whatever MilestoneType
                    // starts with.
                    if (config.contains("milestones." + mileStone + ".timer")) {
                        milestoneType.setTime(config.getLong("milestones." + mileStone + ".timer.time"));
                        // Upper-casing lets "hours" parse as HOURS; an unknown unit makes valueOf
                        // throw IllegalArgumentException, which the outer catch turns into
                        // skipping the whole milestone.
                        milestoneType.setTimeUnit(TimeUnit.valueOf(config.getString("milestones." + mileStone + ".timer.time-unit").toUpperCase()));
                    }

                    List<LevelRequirement> requirements = Lists.newArrayList();

                    if (config.contains("milestones." + mileStone + ".requirements")) {
                        for (String req : config.getConfigurationSection("milestones." + mileStone + ".requirements").getKeys(false)) {
                            try {
                                String reqPath = "milestones." + mileStone + ".requirements." + req + ".";

                                if (config.getString(reqPath + "type") == null) {
                                    Logger.red("No requirement type found for " + reqPath);
                                    continue;
                                }

                                // Only the first word of the type is matched, so "[GetTokens] 500"
                                // looks up the prefix "[GetTokens]".
                                RequirementType requirementType = this.fromConfigPrefix(config.getString(reqPath + "type").split(" ")[0]);

                                if (requirementType == null) {
                                    Logger.red("Invalid requirement type for milestone " + mileStone + ". Type was " + config.getString(reqPath + "type"));
                                    continue;
                                }

                                // The requirement's config key is passed to the new instance; a
                                // null instance is skipped without a log message.
                                LevelRequirement requirement = requirementType.getNewInstance(req);

                                if (requirement == null) {
                                    continue;
                                }

                                // Each requirement loads against the PlayerLevelModule from the
                                // module manager and reads its own config section.
                                requirement.loadFromConfig(Core.getModuleManager().get(PlayerLevelModule.class), config.getConfigurationSection("milestones." + mileStone + ".requirements." + req));
                                requirements.add(requirement);
                            } catch (Exception ex) {
                                this.getModule().error("Could not load requirement " + req + " of milestone " + mileStone);
                                ex.printStackTrace();
                            }
                        }
                    }

                    // The requirements keep the key order of the config section, and the menu
                    // lists them in this order.
                    milestoneType.setRequirements(requirements.toArray(new LevelRequirement[0]));

                    // The milestone is registered only after all its parts have parsed, and it
                    // replaces any earlier entry under the same key.
                    ServerMilestoneModule.MILESTONES.put(mileStone, milestoneType);
                } catch (Exception ex) {
                    this.getModule().error("Could not load milestone " + mileStone);
                    ex.printStackTrace();
                }
            }
        }
    }


    /**
     * Matching ignores case and returns the first hit, so a built-in type wins over a set entry
     * with the same prefix; with no match the result is null and load() logs an invalid type.
     */
    public RequirementType fromConfigPrefix(String prefix) {
        for (RequirementType t : RequirementTypeImpl.CACHE) {
            if (t.getConfigPrefix().equalsIgnoreCase(prefix)) return t;
        }

        for (RequirementType t : this.requirementTypes) {
            if (t.getConfigPrefix().equalsIgnoreCase(prefix)) return t;
        }

        return null;
    }

    public void sendMessage(String key) {
        List<String> msg = new ArrayList<>();

        // Placeholders are computed once per call. {completed_time} is the elapsed time since
        // activation: a milestone started 90 minutes ago gives 5,400,000 ms, which is then
        // formatted.
        List<ObjectSet<String, String>> placeholders = new PlaceholderBuilder()
                .append("{time_to_complete}" , DurationFormatter.LONG.formatDateDiffMillis(this.getModule().getActiveMilestoneType().getActiveUntil()))
                .append("{milestone}" , this.getModule().getActiveMilestoneType().getMilestoneType().getName())
                .append("{completed_time}" , DurationFormatter.LONG.formatMillis(System.currentTimeMillis() - this.getModule().getActiveMilestoneType().getActiveSince()))
                .getPlaceholders();

        // An unknown key falls back to an empty list, so nothing is broadcast.
        for (String s : this.broadcasts.getOrDefault(key, new ArrayList<>())) {
            // A line that is exactly {rewards} becomes one line per reward display, and each
            // display also gets placeholder substitution.
            if(s.equalsIgnoreCase("{rewards}")) {
                for (LevelReward reward : this.getModule().getActiveMilestoneType().getMilestoneType().getRewards()) {
                    msg.add(Util.placeholder(reward.getDisplay(), placeholders));
                }
            }else {
                msg.add(Util.placeholder(s, placeholders));
            }
        }

        // All lines are built before any is sent, then broadcast one at a time in order.
        for (String m : msg) {
            Util.broadcast(m);
        }
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public int getMenuSize() {
        return menuSize;
    }

    public List<ConfigItem> getMenuItems() {
        return menuItems;
    }

    public Map<String, List<String>> getBroadcasts() {
        return broadcasts;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setMenuSize(int menuSize) {
        this.menuSize = menuSize;
    }

    public void setMenuItems(List<ConfigItem> menuItems) {
        this.menuItems = menuItems;
    }

    public void setBroadcasts(Map<String, List<String>> broadcasts) {
        this.broadcasts = broadcasts;
    }

    public Set<RequirementType> getRequirementTypes() {
        return requirementTypes;
    }
}
