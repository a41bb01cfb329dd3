/*
 * Reads the timed-actions config into memory: menu title, size and items, broadcast message lists,
 * and milestone definitions. Milestones are not kept in this object. Each one is built as a
 * MilestoneType with rewards, an optional timer and requirements, then put into
 * ServerMilestoneModule's static MILESTONES map under its config key. Requirement types are
 * resolved by fromConfigPrefix, which searches the RequirementTypeImpl cache before this object's
 * own requirementTypes set. Failures are caught per milestone and per requirement, so one bad
 * entry is logged and skipped while the rest still load.
 */
package net.syneren.common.modules.modules.timedactions.config;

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
import net.syneren.common.modules.modules.timedactions.TimedActionsModule;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.logging.Logger;

public class TimedActionsSettings extends ModuleConfigSettings<TimedActionsModule> {

    /**
     * Extra requirement types that fromConfigPrefix consults after the built-in cache. This class
     * never adds to the set; getRequirementTypes hands out the set itself, so callers can add to
     * it.
     */
    private final Set<RequirementType> requirementTypes = Sets.newHashSet();
    private String menuTitle;
    private int menuSize;
    private List<ConfigItem> menuItems;
    /**
     * Maps a message key such as started to its list of lines, filled from the messages section.
     */
    private Map<String, List<String>> broadcasts;

    public TimedActionsSettings(TimedActionsModule module) {
        super(module);
    }

    @Override
    public void load() {
        Config config = getConfig();

        // The menu fields are replaced only when the section exists; otherwise the values from an
        // earlier load, or null and zero, remain.
        if (config.contains("menu")) {
            setMenuTitle(config.getString("menu.title"));
            setMenuSize(config.getInt("menu.size"));
            // A new list on each load keeps items from a previous load from piling up.
            setMenuItems(new ArrayList<>());
            for (String key : config.getConfigurationSection("menu.items").getKeys(false)) {
                menuItems.add(new ConfigItem(config.getConfigurationSection("menu.items"), key));
            }
        }

        if (config.contains("messages")) {
            // The same applies here: a new map on each load replaces the old broadcasts instead of
            // adding to them.
            setBroadcasts(new HashMap<>());
            for (String key : config.getConfigurationSection("messages").getKeys(false)) {
                broadcasts.put(key, config.getStringList("messages." + key));
            }
        }

        // MILESTONES is not cleared here, so a reload overwrites entries whose key is unchanged
        // and leaves entries whose key has been removed from the config.
        if (config.contains("milestones")) {
            for (String mileStone : config.getConfigurationSection("milestones").getKeys(false)) {
                // Any exception while building one milestone skips only that milestone. For
                // example, a time-unit name that TimeUnit.valueOf rejects, or a missing one that
                // yields null, lands in the catch below.
                try {
                    String name = config.getString("milestones." + mileStone + ".name");
                    MilestoneType milestoneType = new MilestoneType();
                    milestoneType.setKey(mileStone);
                    milestoneType.setName(name);
                    // Rewards start as an empty list, so a milestone without a rewards section
                    // still has a list.
                    milestoneType.setRewards(Lists.newArrayList());
                    if (config.contains("milestones." + mileStone + ".rewards")) {
                        for (String reward : config.getConfigurationSection("milestones." + mileStone + ".rewards").getKeys(false)) {
                            String rewardName = config.getString("milestones." + mileStone + ".rewards." + reward + ".name");
                            String action = config.getString("milestones." + mileStone + ".rewards." + reward + ".reward");
                            LevelReward levelReward = new LevelReward(rewardName, action);
                            milestoneType.getRewards().add(levelReward);
                        }
                    }
                    // Without a timer section, time and unit keep whatever MilestoneType starts
                    // with.
                    if (config.contains("milestones." + mileStone + ".timer")) {
                        milestoneType.setTime(config.getLong("milestones." + mileStone + ".timer.time"));
                        // Upper-casing lets a configured "hours" match TimeUnit.HOURS.
                        milestoneType.setTimeUnit(TimeUnit.valueOf(config.getString("milestones." + mileStone + ".timer.time-unit").toUpperCase()));
                    }
                    List<LevelRequirement> requirements = Lists.newArrayList();
                    if (config.contains("milestones." + mileStone + ".requirements")) {
                        for (String req : config.getConfigurationSection("milestones." + mileStone + ".requirements").getKeys(false)) {
                            // Errors are caught per requirement, so a broken requirement is
                            // dropped while the milestone still loads with the others.
                            try {
                                String reqPath = "milestones." + mileStone + ".requirements." + req + ".";
                                if (config.getString(reqPath + "type") == null) {
                                    Logger.red("No requirement type found for " + reqPath);
                                    continue;
                                }
                                // Only the first word is the prefix: a type of "[GetTokens] extra"
                                // looks up "[GetTokens]", and the match ignores case.
                                RequirementType requirementType = fromConfigPrefix(config.getString(reqPath + "type").split(" ")[0]);
                                if (requirementType == null) {
                                    Logger.red("Invalid requirement type for milestone "
                                            + mileStone + ". " + "Type was " + config.getString(reqPath + "type"));
                                    continue;
                                }
                                // The new instance is created with the requirement's key. A null
                                // instance is skipped without a log line.
                                LevelRequirement requirement = requirementType.getNewInstance(req);
                                if (requirement == null) continue;
                                // Each requirement reads its own settings from its section, and it
                                // gets the PlayerLevelModule from the module manager.
                                requirement.loadFromConfig(Core.getModuleManager().get(PlayerLevelModule.class), config.getConfigurationSection("milestones." + mileStone + ".requirements." + req));
                                requirements.add(requirement);
                            } catch (Exception ex) {
                                getModule().error("Could not load requirement " + req + " of milestone " + mileStone);
                                ex.printStackTrace();
                            }
                        }
                    }

                    // Only the requirements that loaded reach the array, in the order their keys
                    // were read.
                    milestoneType.setRequirements(requirements.toArray(new LevelRequirement[0]));
                    ServerMilestoneModule.MILESTONES.put(mileStone, milestoneType);
                }catch (Exception ex) {
                    getModule().error("Could not load milestone " + mileStone);
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The built-in types win: if a type in requirementTypes shares a prefix with a cached type,
     * ignoring case, the cached type is returned. Returns null when nothing matches, and load
     * reports that as an invalid type.
     */
    public RequirementType fromConfigPrefix(String prefix) {
        for (RequirementType t : RequirementTypeImpl.CACHE) {
            if (t.getConfigPrefix().equalsIgnoreCase(prefix)) {
                return t;
            }
        }
        for (RequirementType t : requirementTypes) {
            if (t.getConfigPrefix().equalsIgnoreCase(prefix)) {
                return t;
            }
        }
        return null;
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
