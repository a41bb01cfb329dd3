/*
 * Typed config reads that implementers get by supplying only getFileConfiguration, which the
 * default methods call again on each read rather than caching. Checked reads go through require,
 * which throws when path + key is absent and otherwise hands back the root configuration, so the
 * caller then reads the full path from it. Reads with a default skip that check and rely on the
 * Bukkit getter's fallback. The material, mob, location and item reads take the raw entry and turn
 * it into a richer object with the matching helper.
 */
package net.syneren.common.utils.config;

import java.util.ArrayList;
import java.util.List;

import com.cryptomorin.xseries.XMaterial;

import net.syneren.common.core.ConfigItemType;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.config.placeholder.ConfigPlaceholder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;

import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Typed reads of "path + key" from getFileConfiguration(), where path is a section path ending in '.' (or
 * empty) and key the entry in it. A missing entry throws ConfigItemNotFoundException, naming the
 * type when one is given; the reads with a default return the default instead.
 */
public interface ConfigHelper {

    FileConfiguration getFileConfiguration();

    /**
     * Returns the whole configuration, not the section at path, so every caller must read with the
     * full path + key; for example, path "shop." and key "size" checks and then reads "shop.size".
     */
    private ConfigurationSection require(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        ConfigurationSection config = getFileConfiguration();
        if (!config.contains(path + key)) {
            if (type != null) {
                // Only the typed overloads reach this branch; the untyped ones pass null and get
                // the two-argument exception below.
                throw new ConfigItemNotFoundException(key, type, path);
            }
            throw new ConfigItemNotFoundException(key, path);
        }
        return config;
    }

    default String getConfigString(String path, String key) throws ConfigItemNotFoundException {
        return getConfigString(path, key, (ConfigItemType) null);
    }

    default String getConfigString(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        return require(path, key, type).getString(path + key);
    }

    default int getConfigInt(String path, String key) throws ConfigItemNotFoundException {
        // Passing a null type means a missing entry throws without naming a type.
        return getConfigInt(path, key, (ConfigItemType) null);
    }

    default int getConfigInt(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        // An entry that exists but holds no number reads as Bukkit's fallback of 0 rather than
        // throwing.
        return require(path, key, type).getInt(path + key);
    }

    default double getConfigDouble(String path, String key) throws ConfigItemNotFoundException {
        return getConfigDouble(path, key, (ConfigItemType) null);
    }

    default double getConfigDouble(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        return require(path, key, type).getDouble(path + key);
    }

    /**
     * No existence check here, so a missing entry gives def instead of an exception.
     */
    default double getConfigDouble(String path, String key, double def) {
        return getFileConfiguration().getDouble(path + key, def);
    }

    default boolean getConfigBoolean(String path, String key) throws ConfigItemNotFoundException {
        // Booleans have no typed overload, so a missing entry never names a type.
        return require(path, key, null).getBoolean(path + key);
    }

    default boolean getConfigBoolean(String path, String key, boolean def) {
        return getFileConfiguration().getBoolean(path + key, def);
    }

    default List<String> getConfigStringList(String path, String key) throws ConfigItemNotFoundException {
        return require(path, key, null).getStringList(path + key);
    }

    default ConfigItem getConfigItem(String path, String key) throws ConfigItemNotFoundException {
        return getConfigItem(path, key, null);
    }

    default ConfigItem getConfigItem(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        // The ConfigItem is built on the root configuration with the full path, so it resolves
        // from the root rather than from a section.
        return new ConfigItem(require(path, key, type), path + key);
    }

    default ItemBuilder getConfigItemBuilder(String path, String key, ItemBuilder def) {
        // The entry is checked directly instead of through require, so a missing entry yields def
        // rather than throwing.
        if (!getFileConfiguration().contains(path + key)) {
            return def;
        }
        return ItemBuilder.of(new ConfigItem(getFileConfiguration(), path + key));
    }

    /**
     * Accepts any name XSeries knows, old or new; null when the name matches no material.
     */
    default Material getConfigMaterial(String path, String key) throws ConfigItemNotFoundException {
        return getConfigMaterial(path, key, null);
    }

    default Material getConfigMaterial(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        String name = require(path, key, type).getString(path + key);
        // A name XSeries knows but the running server lacks also ends as null, because
        // parseMaterial gives null for it.
        return XMaterial.matchXMaterial(name).map(XMaterial::parseMaterial).orElse(null);
    }

    default MobType getConfigMobType(String path, String key) throws ConfigItemNotFoundException {
        return getConfigMobType(path, key, null);
    }

    default MobType getConfigMobType(String path, String key, ConfigItemType type) throws ConfigItemNotFoundException {
        return MobType.getByName(require(path, key, type).getString(path + key));
    }

    /**
     * Reads the text form that LazyLocation.toString writes.
     */
    default LazyLocation getConfigLazyLocation(String path, String key) throws ConfigItemNotFoundException {
        return LazyLocation.of(require(path, key, null).getString(path + key));
    }

    /**
     * The number a numbered section key stands for, e.g. "3" gives 3.
     */
    default int getIdFromConfigIndex(String index) {
        // Surrounding spaces are tolerated, so " 3 " gives 3; a key that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(index.trim());
    }

    /**
     * One placeholder for each sub-section, named after it.
     */
    static List<ConfigPlaceholder> getPlaceholders(ConfigurationSection section) throws ConfigItemNotFoundException {
        List<ConfigPlaceholder> placeholders = new ArrayList<>();
        // Only direct children are visited, since getKeys(false) is not deep.
        for (String key : section.getKeys(false)) {
            // Plain values are skipped; only nested sections become placeholders.
            if (section.isConfigurationSection(key)) {
                placeholders.add(new ConfigPlaceholder(section.getConfigurationSection(key)));
            }
        }
        return placeholders;
    }
}
