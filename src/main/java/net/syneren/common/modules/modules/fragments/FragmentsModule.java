/*
 * Loads fragments with their abilities and mob drops, plus fusion recipes, from config, and serves
 * lookups by id, name, item and recipe. loadConfig fills the fragments first and then the recipes,
 * which refer to fragments by name. A recipe can therefore only name a fragment loaded in the same
 * pass. The listeners and commands read these collections directly through the generated getters.
 */
package net.syneren.common.modules.modules.fragments;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Getter;

import net.syneren.common.core.CoreUtils;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.fragments.ability.FragmentAbility;
import net.syneren.common.modules.modules.fragments.ability.FragmentAbilityType;
import net.syneren.common.modules.modules.fragments.fusion.FragmentFusionCommand;
import net.syneren.common.modules.modules.fragments.fusion.FusionRecipe;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

@Getter
public class FragmentsModule extends CommonModule {

    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<FusionRecipe> recipeList = new ArrayList<>();
    /**
     * Maps each mob type to every drop configured for it across all fragments; this is read on
     * each stacked entity death.
     */
    private final Map<MobType, List<FragmentDrop>> fragmentDrops = new HashMap<>();

    private boolean useFusion;

    @Override
    public void onEnable() {
        registerCommand(new FragmentsModuleCommand(this));
        registerListener(new FragmentListener(this));
        registerListener(new FragmentsAbilityListener());
        this.loadConfig();

        log("enabled");

    }

    @Override
    public ModuleConfig setupConfig() {
        return new FragmentsModuleConfig(this);
    }

    @Override
    public void loadConfig() {
        FileConfiguration config = getConfig().getConfig();

        // Without a fragments section nothing is cleared or changed, so the previously loaded
        // fragments, drops, recipes and fusion flag stay as they were.
        if (!config.contains("fragments")) {
            return;
        }

        this.useFusion = config.getBoolean("settings.use-fusion", false);

        if (this.useFusion) {
            // Registered from here rather than in onEnable, so the fusion command exists only when
            // fusion is enabled in config.
            registerCommand(new FragmentFusionCommand(this));
        }

        this.fragmentList.clear();
        this.fragmentDrops.clear();
        for (String fragments : config.getConfigurationSection("fragments").getKeys(false)) {
            String path = "fragments." + fragments + ".";
            // Failures are isolated per fragment: an exception caught below skips only that
            // fragment, which then is not added to the list.
            try {
                int id = this.getConfigInt(path, "id");
                String name = this.getConfigString(path, "name");
                ConfigItem configItem = this.getConfigItem(path, "item");

                Fragment fragment = new Fragment(id, name, configItem);

                if (config.contains(path + "abilities")) {
                    for (String key : config.getConfigurationSection(path + "abilities").getKeys(false)) {
                        String abilityPath = path + "abilities." + key;
                        FragmentAbilityType abilityType = FragmentAbilityType.fromName(config.getString(abilityPath + ".type"));

                        // A null type skips just that ability and logs the fragment's name.
                        if (abilityType == null) {
                            this.error("Invalid ability type for fragment " + name);
                            continue;
                        }

                        // Each ability type builds its ability from that ability's own config
                        // section.
                        FragmentAbility fragmentAbility = abilityType.loadAbility(config.getConfigurationSection(abilityPath));

                        fragment.getAbilities().add(fragmentAbility);
                    }
                }

                if (config.contains(path + "drops")) {
                    for (String key : config.getConfigurationSection(path + "drops").getKeys(false)) {
                        try {
                            // An unrecognised mob name makes valueOf throw
                            // IllegalArgumentException, which skips only this drop; upper-casing
                            // first lets config use any case.
                            MobType mobType = MobType.valueOf(config.getString("fragments." + fragments + ".drops." + key + ".mob").toUpperCase(Locale.ROOT));
                            double chance = config.getDouble("fragments." + fragments + ".drops." + key + ".chance");

                            // Creates the list on a mob's first drop, so drops from several
                            // fragments share one list.
                            fragmentDrops.putIfAbsent(mobType, new ArrayList<>());

                            fragmentDrops.get(mobType).add(new FragmentDrop(fragment, chance));
                        } catch (IllegalArgumentException e) {
                            this.error("Invalid fragment drop was found (" + path + ")");
                            e.printStackTrace();
                        }
                    }
                }

                this.fragmentList.add(fragment);
            } catch (ConfigItemNotFoundException e) {
                // Reports the item lookup's own message rather than the generic error below.
                this.error(e.getMessage());
            } catch (Exception e) {
                this.error("Invalid fragment was found (" + path + ")");
                e.printStackTrace();
            }
        }

        this.recipeList.clear();
        if (config.contains("fusion")) {
            for (String fusion : config.getConfigurationSection("fusion").getKeys(false)) {
                String path = "fusion." + fusion + ".";
                // Recipes missing any of a, b or result are skipped without a log; unknown
                // fragment names are logged and skipped.
                if (config.contains(path + "a") && config.contains(path + "b") && config.contains(path + "result")) {
                    Fragment a = this.getByName(config.getString(path + "a"));

                    if (a == null) {
                        this.error("Invalid fragment (a) for fusion recipe " + fusion);
                        continue;
                    }

                    Fragment b = this.getByName(config.getString(path + "b"));

                    if (b == null) {
                        this.error("Invalid fragment (b) for fusion recipe " + fusion);
                        continue;
                    }

                    Fragment result = this.getByName(config.getString(path + "result"));

                    if (result == null) {
                        this.error("Invalid fragment (result) for fusion recipe " + fusion);
                        continue;
                    }

                    recipeList.add(new FusionRecipe(a, b, result));
                }
            }
        }
        log("Successfully loaded " + fragmentList.size() + " fragments.");

        if (this.useFusion) {
            log("Successfully loaded " + recipeList.size() + " fusion recipes.");
        }
    }

    /**
     * Searches the fragments loaded by the last successful loadConfig.
     */
    public Fragment getById(int id) {
        return CoreUtils.getIdentifiable(id, fragmentList);
    }

    /**
     * Returns the result of the first recipe, in config order, whose isCorrect accepts a and b, or
     * null if none does.
     */
    public Fragment getFromRecipe(Fragment a, Fragment b) {
        for (FusionRecipe fusionRecipe : this.recipeList) {
            if (fusionRecipe.isCorrect(a, b)) {
                return fusionRecipe.getResult();
            }
        }

        return null;
    }

    public Fragment getByName(String name) {
        return CoreUtils.getNameable(name, fragmentList);
    }

    /**
     * Uses only Bukkit's isSimilar, unlike Fragment.isSimilar, so a stack that matches by display
     * name alone is not found here; returns null when nothing matches.
     */
    public Fragment getByItem(ItemStack itemStack) {
        for (Fragment fragment : fragmentList) {
            if (fragment.getCachedFragment().isSimilar(itemStack)) {
                return fragment;
            }
        }
        return null;
    }
}
