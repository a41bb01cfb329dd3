/*
 * Module that registers the harvester hoe command and listener, then builds its hoes and abilities
 * from config. loadConfig clears both collections and rebuilds them, so calling it again replaces
 * the previous state. One ability instance is created per HarvestHoeAbilityType, keyed by its
 * identifiable name. Each entry under "hoes" becomes a HarvesterHoe, and a hoe's "ability" string
 * is looked up in that map. getItems returns the live list, and getNameableByName looks up
 * abilities by name.
 */
package net.syneren.common.modules.modules.harvesterhoe;

import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.core.NameableManager;
import net.syneren.common.core.item.ItemModule;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.harvesterhoe.ability.HarvestHoeAbility;
import net.syneren.common.modules.modules.harvesterhoe.ability.HarvestHoeAbilityType;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.ItemBuilder;

public class HarvesterHoeModule extends CommonModule implements ItemModule<HarvesterHoe>, NameableManager<HarvestHoeAbility> {
    private final List<HarvesterHoe> hoes = Lists.newArrayList();

    private final Map<String, HarvestHoeAbility> abilities;

    public HarvesterHoeModule(){
        abilities = new HashMap<>();
    }

    @Override
    public ModuleConfig setupConfig() {
        return new HarvesterHoeConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new HarvesterHoeCommand(this));
        registerListener(new HarvestListener(this));
        // Runs after the command and listener are registered, so the hoe list is empty until this
        // line finishes.
        loadConfig();
        log("enabled");
    }

    @Override
    public void onDisable() {

    }

    @Override
    public void loadConfig() {
        hoes.clear();
        abilities.clear();

        Config c = getConfig();
        // The abilities are filled before any hoe is parsed, because a hoe's ability name is
        // looked up in this map.
        for(HarvestHoeAbilityType value : HarvestHoeAbilityType.values()){
            // Each supplier builds a new instance on every load, and that instance is shared by
            // every hoe that names it.
            HarvestHoeAbility ability = value.getAbility().get();
            abilities.put(ability.getIdentifiableName(), ability);
        }

        // Without a "hoes" section the module keeps no hoes, but the abilities registered above
        // remain available.
        if(!c.contains("hoes")){
            return;
        }

        // Only the direct child keys are read, so each key such as "1" yields the path "hoes.1.".
        for(String hoe : getConfig().getConfigurationSection("hoes").getKeys(false)){
            try{
                String path = "hoes." + hoe + ".";
                HarvesterHoe harvesterHoe = new HarvesterHoe();
                harvesterHoe.setId(getConfigInt(path, "id"));
                harvesterHoe.setName(getConfigString(path, "name"));
                harvesterHoe.setItem(ItemBuilder.of(new ConfigItem(c, path + "item")));
                // The fallback values are used only when the key is absent, so a file without
                // "using-levels" gets false.
                harvesterHoe.setAutoSell(getConfigBoolean(path, "auto-sell", false));
                harvesterHoe.setAutoInventory(getConfigBoolean(path, "auto-inventory", true));
                harvesterHoe.setReplaceBack(getConfigBoolean(path, "replace-back", false));
                harvesterHoe.setUsingLevels(getConfigBoolean(path, "using-levels", false));

                if(getConfig().contains(path + "ability")){
                    // An unknown ability name makes the lookup return null, so the hoe has no
                    // ability.
                    harvesterHoe.setAbility(getNameableByName(getConfigString(path, "ability")));
                    if(getConfig().contains(path + "ability-for-crops") && harvesterHoe.getAbility() != null){
                        // Because the ability instance is shared, setting this flag for one hoe
                        // also changes it for every other hoe using the same ability, and the last
                        // hoe read decides the value.
                        harvesterHoe.getAbility().setForCrops(getConfigBoolean(path, "ability-for-crops", false));
                    }
                }

                hoes.add(harvesterHoe);
            } catch (ConfigItemNotFoundException e){
                error(e.getMessage());
            }
            catch (Exception e){
                error("Invalid hoe was found (" + hoe + ")");
                e.printStackTrace();
            }
        }
    }

    @Override
    public Collection<HarvesterHoe> getItems() {
        return hoes;
    }

    @Override
    public String getItemType() {
        return "hoe";
    }

    @Override
    public HarvestHoeAbility getNameableByName(String name) {
        return abilities.get(name);
    }
}
