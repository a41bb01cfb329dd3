/*
 * Reads the playtime module's config into memory. It loads a lower-cased map of claim-state texts,
 * a list of PlaytimeReward objects in config key order, and the menu layout. load clears both
 * collections before refilling them, so calling it again after a config change replaces the old
 * contents instead of adding to them.
 */
package net.syneren.common.modules.modules.playtimereward;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.utils.config.ConfigItem;

public class PlaytimeModuleSettings extends ModuleConfigSettings<PlaytimeModule> {

    private Map<String, String> placeholders = new HashMap<>();
    private List<PlaytimeReward> rewards = new ArrayList<>();

    public PlaytimeModuleSettings(PlaytimeModule module) {
        super(module);
    }

    @Override
    public void load() {
        placeholders.clear();
        // A missing "placeholders" section makes getConfigurationSection return null; that throws
        // here, outside the per-reward try, and stops the whole load.
        for (String placeholderKey : getConfig().getConfigurationSection("placeholders").getKeys(false)) {
            // Keys are lower-cased so that a lookup by a state name such as "cant_claim" matches
            // however the key is written in the file.
            placeholders.put(placeholderKey.toLowerCase(Locale.ROOT), getConfig().getString("placeholders." + placeholderKey));
        }
        rewards.clear();
        for (String rewardKey : getConfig().getConfigurationSection("rewards").getKeys(false)) {
            try {
                long timeNeeded = getConfig().getLong("rewards." + rewardKey + ".time.amount");
                // Upper-casing lets "hours" parse as HOURS; an unknown unit or a missing value
                // throws, and that reward is skipped.
                TimeUnit timeUnit = TimeUnit.valueOf(getConfig().getString("rewards." + rewardKey + ".time.unit").toUpperCase(Locale.ROOT));
                PlaytimeReward reward = new PlaytimeReward();
                // The claim-order index comes from the "index" value, not from the key, so key
                // "gold" can have index 2.
                reward.setIndex(getConfig().getInt("rewards." + rewardKey + ".index"));
                reward.setId(rewardKey);
                reward.setTimeNeeded(timeNeeded);
                reward.setTimeUnit(timeUnit);
                reward.setName(getConfig().getString("rewards." + rewardKey + ".name"));
                reward.setIcon(new ConfigItem(getConfig().getConfigurationSection("rewards." + rewardKey), "icon"));
                reward.setRewards(new ArrayList<>());
                // A reward without a "rewards" subsection throws a NullPointerException here; it
                // is caught below and only that reward is dropped.
                for (String key : getConfig().getConfigurationSection("rewards." + rewardKey + ".rewards").getKeys(false)) {
                    reward.getRewards().add(new PlaytimeRewardType(getConfig().getString("rewards." + rewardKey + ".rewards." + key + ".display"), getConfig().getString("rewards." + rewardKey + ".rewards." + key + ".command")));
                }
                rewards.add(reward);
            } catch (Exception e) {
                e.printStackTrace();
                getModule().error("Invalid playtime reward in config: " + rewardKey);
            }
        }
        loadMenu("menu");
    }

    public Map<String, String> getPlaceholders() {
        return placeholders;
    }

    public List<PlaytimeReward> getRewards() {
        return rewards;
    }
}
