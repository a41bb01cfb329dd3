/*
 * Reads the player-level module's configuration into menu settings, placeholder items, reward
 * tiers, levels with their rewards and requirements, bracket colors and dummy items. load() fills
 * this object's fields and also writes into state owned elsewhere: the module's tier list,
 * bracket-color list and level-color map, and the static PlayerLevelModule.LEVELS map. Reward
 * tiers are registered before levels are read, so a reward's tier name can be resolved while its
 * level loads. Requirement types are matched by fromConfigPrefix, and getItem and getRewardLore
 * serve lookups after loading, such as the task lore shown by the task command.
 */
package net.syneren.common.modules.modules.playerlevel;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.playerlevel.abstraction.Level;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelReward;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelRewardTier;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelImpl;
import net.syneren.common.modules.modules.playerlevel.color.BracketColor;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.configuration.ConfigurationSection;

@Getter
@Setter
public class PlayerLevelSettings extends ModuleConfigSettings<PlayerLevelModule> {

    /**
     * Extra requirement types that fromConfigPrefix searches after RequirementTypeImpl.CACHE;
     * because the cache is searched first, an entry here whose prefix matches a cached type is
     * never returned.
     */
    private final Set<RequirementType> requirementTypes = Sets.newHashSet();
    /**
     * Keyed by the placeholder name wrapped in braces, as load writes it, so getItem callers must
     * pass the braces too.
     */
    private final Map<String, ConfigItem> configItems = Maps.newHashMap();

    private String title;
    private String levelupMessage;
    private boolean specialRows;
    private boolean fourRows;
    private boolean usingCommand = true;
    private boolean hiddenRequirements = true;
    private boolean polarAnnounce = false;
    private boolean useTopCommand = false;
    private List<ConfigItem> dummyItems = new ArrayList<>();
    private boolean newRewardLore = false;

    private final List<String> rewardLore = new ArrayList<>();

    private ConfigItem lockedLevel;
    private ConfigItem unlockedLevel;
    private ConfigItem nextLevel;

    private ConfigItem bracketColorLocked;
    private ConfigItem bracketColorUnlocked;
    private ConfigItem levelColorLocked;
    private ConfigItem levelColorUnlocked;

    /**
     * -1 is the value kept when the matching key under "slots" is absent.
     */
    private int nextPageSlot = -1;
    private int previousPageSlot = -1;
    private boolean usingBattlepassMenu = false;

    private ConfigItem previousItem;
    private ConfigItem nextItem;
    private ConfigItem extraRewardClaim;
    private ConfigItem extraRewardEmpty;
    private Map<String, List<String>> lores = new HashMap<>();
    /**
     * false maps to the "in-progress" text and true to the "completed" text; getRewardLore picks
     * one by the completed flag.
     */
    private final Map<Boolean, String> rewardMessage = new HashMap<>();

    public PlayerLevelSettings(PlayerLevelModule module) {
        super(module);
    }

    @Override
    public void load() {
        // Only these two are cleared unconditionally; rewardMessage and rewardLore are cleared
        // only when "reward-lore" exists, so a reload without that section keeps the earlier
        // values.
        this.lores.clear();
        this.configItems.clear();
        ConfigurationSection config = this.getConfig();
        this.title = config.getString("title", "Player Level");
        this.specialRows = config.getBoolean("special-rows", false);
        this.fourRows = config.getBoolean("4rows", false);
        this.levelupMessage = config.getString("levelup", "&5➜ &d&l{player} &7has reached Player Level {level}&7!");
        this.hiddenRequirements = config.getBoolean("hidden-requirements", true);
        this.polarAnnounce = config.getBoolean("polar-announce", false);
        // These defaults are the current field values, so a missing key keeps whatever was loaded
        // before, or the initializer on first load.
        this.usingCommand = config.getBoolean("enable-command", this.usingCommand);
        this.useTopCommand = config.getBoolean("enable-top-command", this.useTopCommand);
        this.newRewardLore = config.getBoolean("enable-new-reward-lore", this.newRewardLore);
        this.usingBattlepassMenu = config.getBoolean("settings.battle-pass-menu", false);
        if (config.contains("reward-lore")) {
            this.rewardMessage.clear();
            this.rewardLore.clear();
            this.rewardMessage.put(false, config.getString("reward-lore.in-progress"));
            this.rewardMessage.put(true, config.getString("reward-lore.completed"));
            this.rewardLore.addAll(config.getStringList("reward-lore.all-messages"));
        }
        if (config.contains("item-lores")) {
            for (String key : config.getConfigurationSection("item-lores").getKeys(false)) {
                lores.put(key, config.getStringList("item-lores." + key));
            }
        }

        // The level-item fields are replaced only when "level-items" exists; otherwise they keep
        // their previous values, which are null on first load. Both level-color items depend on
        // "color-locked" alone, so "color-unlocked" is never read without it.
        if (config.contains("level-items")) {
            this.setExtraRewardClaim(new ConfigItem(config.getConfigurationSection("level-items"), "extra-reward"));
            this.setExtraRewardEmpty(new ConfigItem(config.getConfigurationSection("level-items"), "extra-reward-empty"));
            this.setLockedLevel(new ConfigItem(config.getConfigurationSection("level-items"), "locked"));
            this.setNextLevel(new ConfigItem(config.getConfigurationSection("level-items"), "next"));
            this.setUnlockedLevel(new ConfigItem(config.getConfigurationSection("level-items"), "unlocked"));
            this.setBracketColorLocked(new ConfigItem(config.getConfigurationSection("level-items"), "bracket-locked"));
            this.setBracketColorUnlocked(new ConfigItem(config.getConfigurationSection("level-items"), "bracket-unlocked"));
            if (config.contains("level-items.color-locked")) {
                this.setLevelColorLocked(new ConfigItem(config.getConfigurationSection("level-items"), "color-locked"));
                this.setLevelColorUnlocked(new ConfigItem(config.getConfigurationSection("level-items"), "color-unlocked"));
            }
        }
        this.setNextPageSlot(config.getInt("slots.next-page", -1));
        this.setPreviousPageSlot(config.getInt("slots.previous-page", -1));
        // Unlike the level items, the page items are reset to null whenever their key is missing.
        this.setNextItem(config.contains("pages.next") ? new ConfigItem(config.getConfigurationSection("pages"), "next") : null);
        this.setPreviousItem(config.contains("pages.previous") ? new ConfigItem(config.getConfigurationSection("pages"), "previous") : null);

        // Each entry either borrows a fragment's item or builds its own; a failure in one entry is
        // logged and only that entry is skipped.
        if (config.contains("placeholder-items")) {
            for (String item : config.getConfigurationSection("placeholder-items").getKeys(false)) {
                try {
                    if (config.contains("placeholder-items." + item + ".fragment")) {
                        FragmentsModule module = Core.getModuleManager().get(FragmentsModule.class);
                        if (module == null) {
                            this.getModule().error("Fragment hook needed, but module isn't enabled.");
                            continue;
                        }
                        String configFragment = config.getString("placeholder-items." + item + ".fragment");
                        Fragment fragment = module.getByName(configFragment);
                        if (fragment == null) {
                            this.getModule().error("Cannot find fragment " + configFragment);
                            continue;
                        }
                        // The key comes from the fragment name, not the entry name: an entry "a"
                        // with fragment "gem" is stored as "{gem}".
                        this.configItems.put("{" + configFragment + "}", fragment.getConfigItem());
                        continue;
                    }
                    ConfigItem configItem = new ConfigItem(config.getConfigurationSection("placeholder-items"), item);
                    this.configItems.put("{" + item + "}", configItem);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    this.getModule().error("Error loading placeholder-item " + item);
                }
            }
        }

        if (config.contains("reward-tiers")) {
            for (String tier : config.getConfigurationSection("reward-tiers").getKeys(false)) {
                LevelRewardTier rewardTier = new LevelRewardTier(config.getString("reward-tiers." + tier + ".id"), config.getString("reward-tiers." + tier + ".name"));
                // Tiers are loaded before the levels so that getTier can resolve a reward's "tier"
                // name.
                this.getModule().getRewardTiers().add(rewardTier);
            }
        }

        // A level whose load throws is logged and dropped as a whole, while a single bad
        // requirement only drops that requirement.
        if (config.contains("levels")) {
            for (String lvl : config.getConfigurationSection("levels").getKeys(false)) {
                try {
                    // getInt returns 0 when "level" is missing, and LEVELS is keyed by this
                    // number, so two entries with the same number leave only the later one.
                    int level = config.getInt("levels." + lvl + ".level");
                    String color = config.getString("levels." + lvl + ".color");

                    Level playerLevel = new PlayerLevelImpl();
                    playerLevel.setLevel(level);
                    playerLevel.setColor(color);
                    playerLevel.setRewards(Lists.newArrayList());

                    if (config.contains("levels." + lvl + ".rewards")) {
                        for (String reward : config.getConfigurationSection("levels." + lvl + ".rewards").getKeys(false)) {
                            String name = config.getString("levels." + lvl + ".rewards." + reward + ".name");
                            String action = config.getString("levels." + lvl + ".rewards." + reward + ".reward");
                            LevelReward levelReward = new LevelReward(name, action);
                            if (config.contains("levels." + lvl + ".rewards." + reward + ".tier")) {
                                String tierName = config.getString("levels." + lvl + ".rewards." + reward + ".tier");
                                LevelRewardTier tier = this.getModule().getTier(tierName);
                                if (tier == null) {
                                    // The reward is still added to the level, just without a tier.
                                    this.getModule().error("Invalid tiername on reward " + reward + " and level " + lvl + ", setting to no tier.");
                                } else {
                                    levelReward.setTier(tier);
                                }
                            }
                            playerLevel.getRewards().add(levelReward);
                        }
                    }
                    List<LevelRequirement> requirements = Lists.newArrayList();
                    if (config.contains("levels." + lvl + ".requirements")) {
                        for (String req : config.getConfigurationSection("levels." + lvl + ".requirements").getKeys(false)) {
                            try {
                                String reqPath = "levels." + lvl + ".requirements." + req + ".";
                                if (config.getString(reqPath + "type") == null) {
                                    Logger.red("No requirement type found for " + reqPath);
                                } else {
                                    // Only the first space-separated word of "type" selects the
                                    // type: "kill zombie" looks up the prefix "kill".
                                    RequirementType requirementType = this.fromConfigPrefix(config.getString(reqPath + "type").split(" ")[0]);
                                    if (requirementType == null) {
                                        Logger.red("Invalid requirement type for level " + level + ". Type was " + config.getString(reqPath + "type"));
                                    } else {
                                        LevelRequirement requirement = requirementType.getNewInstance(req);
                                        // A type that yields no instance drops the requirement
                                        // without any log message.
                                        if (requirement == null) continue;
                                        requirement.loadFromConfig(this.getModule(), config.getConfigurationSection("levels." + lvl + ".requirements." + req));
                                        requirements.add(requirement);
                                    }
                                }
                            } catch (Exception ex) {
                                this.getModule().error("Could not load requirement " + req + " of level " + lvl);
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Requirements are stored in config key order, which is also the order the
                    // task command lists their lore.
                    playerLevel.setRequirements(requirements.toArray(new LevelRequirement[0]));
                    PlayerLevelModule.LEVELS.put(level, playerLevel);
                } catch (Exception ex) {
                    this.getModule().error("Could not load level " + lvl);
                    ex.printStackTrace();
                }
            }
        }
        // The bracket list is rebuilt on each load with "Default" (&8) always first, followed by
        // the configured colors.
        this.getModule().getBracketColors().clear();
        this.getModule().getBracketColors().add(new BracketColor("Default", "&8"));
        // Every level in the shared map is considered, not only those read in this call; the first
        // level seen for a color is kept and later levels with the same color are ignored.
        for (Level value : PlayerLevelModule.LEVELS.values()) {
            if (this.getModule().getLevelColors().containsKey(value.getColor())) continue;
            this.module.getLevelColors().put(value.getColor(), value);
        }
        if (config.contains("bracket-colors")) {
            for (String key : config.getConfigurationSection("bracket-colors").getKeys(false)) {
                // A bracket with "color-2" gets two colors; otherwise only "color-1" is used.
                if (config.contains("bracket-colors." + key + ".color-2")) {
                    BracketColor bracketColor = new BracketColor(key, config.getString("bracket-colors." + key + ".color-1"), config.getString("bracket-colors." + key + ".color-2"));
                    this.getModule().getBracketColors().add(bracketColor);
                    continue;
                }
                BracketColor bracketColor = new BracketColor(key, config.getString("bracket-colors." + key + ".color-1"));
                this.getModule().getBracketColors().add(bracketColor);
            }
        }
        this.dummyItems.clear();
        if (config.contains("dummy-items")) {
            ConfigurationSection dummySection = config.getConfigurationSection("dummy-items");
            for (String index : dummySection.getKeys(false)) {
                try {
                    // Entries that fail to build are skipped with no log message.
                    ConfigItem dummyItem = new ConfigItem(dummySection, index);
                    this.getDummyItems().add(dummyItem);
                } catch (Exception exception) {
                    continue;
                }
            }
        }
        // The count is the size of the shared LEVELS map, which this method adds to but does not
        // clear.
        Logger.aqua("Loaded " + PlayerLevelModule.LEVELS.size() + " levels.");
    }

    /**
     * Returns null for an unknown key, including one given without braces.
     */
    public ConfigItem getItem(String key) {
        return this.configItems.get(key);
    }

    /**
     * Matching ignores case and returns the first type found, or null when nothing matches.
     */
    public RequirementType fromConfigPrefix(String prefix) {
        for (RequirementType t : RequirementTypeImpl.CACHE) {
            if (!t.getConfigPrefix().equalsIgnoreCase(prefix)) continue;
            return t;
        }
        for (RequirementType t : this.requirementTypes) {
            if (!t.getConfigPrefix().equalsIgnoreCase(prefix)) continue;
            return t;
        }
        return null;
    }

    /**
     * Each template line is expanded: a line containing {tasks} is replaced entirely by the task
     * lines, and a line containing {message} by the stored message for the completed flag; {tasks}
     * is checked first, so a line with both yields only the tasks. Example: template ["&7Tasks:",
     * "{tasks}", "{message}"] with tasks ["a", "b"] and completed false gives ["&7Tasks:", "a",
     * "b", in-progress text]. Without a loaded "reward-lore" the template is empty, so the result
     * is empty.
     */
    public List<String> getRewardLore(boolean completed, List<String> tasks) {
        ArrayList<String> newLines = new ArrayList<String>();
        for (String line : this.rewardLore) {
            if (line.contains("{tasks}")) {
                newLines.addAll(tasks);
                continue;
            }
            if (line.contains("{message}")) {
                newLines.add(this.rewardMessage.get(completed));
                continue;
            }
            newLines.add(line);
        }
        return newLines;
    }

}
