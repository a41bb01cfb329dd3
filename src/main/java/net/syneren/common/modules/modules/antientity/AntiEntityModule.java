/*
 * Loads which entity types to block and in which worlds, then registers AntiEntityListener, which
 * reads the two collections through the getters. loadConfig rebuilds both from scratch, so calling
 * it again reflects the current config.
 */
package net.syneren.common.modules.modules.antientity;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.bukkit.entity.EntityType;

public class AntiEntityModule extends CommonModule {

    private final Map<EntityType, Boolean> preventedEntities = Maps.newHashMap();
    private final List<String> worlds = Lists.newArrayList();

    @Override
    public ModuleConfig setupConfig() {
        return new AntiEntityConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        registerListener(new AntiEntityListener(this));
    }

    @Override
    public void loadConfig() {
        preventedEntities.clear();
        worlds.clear();
        if(getConfig().contains("entities")) {
            for (String entities : getConfig().getConfigurationSection("entities").getKeys(false)) {
                try{
                    // Keys are uppercased before lookup, so "armor_stand" matches ARMOR_STAND; a
                    // name with no matching constant is logged and skipped.
                    EntityType type = EntityType.valueOf(entities.toUpperCase());
                    preventedEntities.put(type, getConfig().getBoolean("entities." + entities));
                } catch (IllegalArgumentException e) {
                    log("Invalid entity type " + entities);
                }
            }
        }
        if(getConfig().contains("worlds")) {
            worlds.addAll(getConfig().getStringList("worlds"));
        }


    }

    /**
     * Returns the live map rather than a copy, so the listener sees the changes made by a later
     * loadConfig.
     */
    public Map<EntityType, Boolean> getPreventedEntities() {
        return preventedEntities;
    }

    public List<String> getWorlds() {
        return worlds;
    }
}
