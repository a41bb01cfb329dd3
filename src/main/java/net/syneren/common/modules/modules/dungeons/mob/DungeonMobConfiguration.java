/*
 * Loads one dungeon mob type's YAML file into experience, drop-count limits, per-region modifiers
 * and a list of DungeonDrop objects. addToFile supplies defaults for a new or incomplete file, and
 * loadConfig rebuilds the drop list from the file. DungeonEntity reads the results through the
 * getters to decide drops, experience, drop counts and region-specific name tags.
 */
package net.syneren.common.modules.modules.dungeons.mob;

import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.dungeons.DungeonModule;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.SynerenConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * The type Dungeon mob configuration.
 */
public class DungeonMobConfiguration extends SynerenConfig {
    private final DungeonMobType mobType;
    private int droppedExperience = 0;
    /**
     * These field values hold only until loadConfig replaces them with values from the file.
     */
    private int maxDrops = 1;
    private int forceDrops = 0;
    private List<DungeonDrop> drops = new ArrayList<>();
    private final Map<String, Map<MobModifiers, Object>> modifiers = Maps.newHashMap();

    /**
     * Instantiates a new Dungeon mob configuration.
     *
     * @param mobType the mob type
     */
    public DungeonMobConfiguration(DungeonMobType mobType) {
        // The file lives under "dungeons/mobs" and is named after the lowercase enum name, so a
        // mob type ZOMBIE maps to "zombie".
        super(Core.getPlugin(), "dungeons/mobs", mobType.name().toLowerCase());
        this.mobType = mobType;
    }

    @Override
    public void addToFile(FileConfiguration file) {
        // kill_experience sits inside the drops section, which is why loadConfig skips that key
        // when it iterates over the drops.
        file.addDefault("drops.kill_experience", 0);
        // The example drop is only offered when the file has no drops section at all, so
        // user-defined drops never get an example entry mixed in.
        if (!file.contains("drops")) {
            file.addDefault("drops.example.chance", 0.5F);
            file.addDefault("drops.example.cooldown", 0);
            file.addDefault("drops.example.item.id", 1);
            file.addDefault("drops.example.item.name", "&aExample Drop");
            file.addDefault("drops.example.item.lore", Collections.singletonList("&7Lore placeholder"));
            file.addDefault("drops.example.item.material", "STONE");
            file.addDefault("drops.example.required-permissions", new ArrayList<>());
            file.addDefault("drops.example.permission-multiplier.example-permission", 1);
        }

        if (!file.contains("max-drops")) {
            file.addDefault("max-drops", 1);
        }

        if (!file.contains("force-drops")) {
            file.addDefault("force-drops", 0);
        }
    }

    /**
     * Load config.
     *
     * @param module the module
     */
    public void loadConfig(DungeonModule module) {
        // Clearing first makes each call replace the list rather than append to it.
        this.drops.clear();
        this.droppedExperience = this.getInt("drops.kill_experience", 0);
        // forceDrops is read from the file here and defaults to 0.
        this.forceDrops = this.getInt("force-drops", 0);
        this.maxDrops = this.getInt("max-drops");

        if (this.contains("modifiers")) {
            // Each key under "modifiers" is a region name whose children are modifier names.
            for (String region : this.getConfigurationSection("modifiers").getKeys(false)) {
                Map<MobModifiers, Object> values = Maps.newHashMap();
                try {
                    // Keys are uppercased and resolved with valueOf, so an unknown name throws.
                    // The put at 744 then never runs, and the whole region is dropped rather than
                    // kept partially.
                    for (String modifiers : this.getConfigurationSection("modifiers." + region).getKeys(false)) {
                        values.put(MobModifiers.valueOf(modifiers.toUpperCase()), this.get("modifiers." + region + "." + modifiers));
                    }
                    this.getModifiers().put(region, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        for (String index : this.getConfigurationSection("drops").getKeys(false)) {
            try {
                // "receipe" is skipped here as well, so a section with that key is never parsed as
                // a drop.
                if (index.equalsIgnoreCase("kill_experience") || index.equalsIgnoreCase("receipe")) continue;

                ConfigurationSection section = this.getConfigurationSection("drops." + index);
                // Missing entries fall back to a chance of 0.5 and a cooldown of 0.
                float chance = (float) section.getDouble("chance", 0.5);
                long cooldown = section.getLong("cooldown", 0);
                List<String> requiredPermissions = section.getStringList("required-permissions");
                Map<String, Double> permissionMultiplier = new HashMap<>();
                if (section.contains("permission-multiplier")) {
                    // Each child key becomes a permission name mapped to a double; the default
                    // file's example-permission: 1 yields 1.0.
                    for (String permission : section.getConfigurationSection("permission-multiplier").getKeys(false)) {
                        permissionMultiplier.put(permission, section.getDouble("permission-multiplier." + permission));
                    }
                }
                ItemStack itemStack;
                // A "fragment" key takes precedence over "item", and the fragment is built with an
                // amount of 1.
                if (section.contains("fragment")) {
                    itemStack = Core.getModuleManager().get(FragmentsModule.class).getByName(section.getString("fragment")).getFragment(1);
                } else {
                    ConfigItem item = new ConfigItem(section, "item");
                    itemStack = ItemBuilder.of(item).toItemStack();
                }

                DungeonDrop d = new DungeonDrop(mobType, index, chance, cooldown, itemStack, requiredPermissions, permissionMultiplier);
                // Both bounds must be present; with only one, the drop keeps -1 and uses the
                // item's amount.
                if (section.contains("min") && section.contains("max")) {
                    d.setMinAmount(section.getInt("min"));
                    d.setMaxAmount(section.getInt("max"));
                }
                if (section.contains("region")) {
                    d.setRegion(section.getString("region"));
                }
                this.drops.add(d);
            } catch (Exception e) {
                // Any failure while parsing one entry is reported with its key and skips only that
                // drop; the remaining entries still load.
                module.error("Invalid dummy item was found in dungeons/" + this.mobType.name().toLowerCase() + ".yml (" + index + ")");
                e.printStackTrace();
            }
        }
    }

    /**
     * Gets mob type.
     *
     * @return the mob type
     */
    public DungeonMobType getMobType() {
        return mobType;
    }

    /**
     * Gets dropped experience.
     *
     * @return the dropped experience
     */
    public int getDroppedExperience() {
        return droppedExperience;
    }

    /**
     * Gets max drops.
     *
     * @return the max drops
     */
    public int getMaxDrops() {
        return maxDrops;
    }

    /**
     * Gets force drops.
     *
     * @return the force drops
     */
    public int getForceDrops() {
        return forceDrops;
    }

    /**
     * Gets drops.
     *
     * @return the drops
     */
    public List<DungeonDrop> getDrops() {
        // DungeonEntity.getDrops returns this list for the mob's type.
        return drops;
    }

    /**
     * Gets modifiers.
     *
     * @return the modifiers
     */
    public Map<String, Map<MobModifiers, Object>> getModifiers() {
        // DungeonEntity.updateNametag looks up the entity's spawn region here and then the NAME
        // modifier.
        return modifiers;
    }
}
