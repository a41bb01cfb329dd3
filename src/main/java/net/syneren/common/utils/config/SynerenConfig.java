/*
 * Wraps the Bukkit FileConfiguration held by an IConfigWrapper and exposes it through the Config
 * interface, mostly by forwarding each call. The constructors either take a wrapper directly or
 * build a ConfigWrapper from a plugin, a folder and a file name. loadDefaultConfig sets the
 * header, lets a subclass register defaults through the addToFile hook, copies those defaults into
 * the file, then saves and reloads. The item helpers write an item's fields under a path, either
 * as defaults or as direct values. Every call asks the wrapper for its configuration again, so
 * later calls see an instance that a reload has replaced.
 */
package net.syneren.common.utils.config;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.syneren.common.Core;

import org.bukkit.Color;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.Configuration;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

@SuppressWarnings({"deprecation", "unused"})
public class SynerenConfig implements Config {

    // Used only to build the first line of the default header.
    private final String name;
    private final IConfigWrapper wrapper;

    /**
     * @param name    Name der Config, wird im Standard-Header verwendet
     * @param wrapper Config wrapper in dem die Datei gespeichert wird
     */
    public SynerenConfig(String name, IConfigWrapper wrapper) {
        this.name = name;

        this.wrapper = wrapper;
    }

    /**
     * @param plugin   Javaplugin
     * @param folder   Unterordner der Config
     * @param filename config name
     */
    public SynerenConfig(JavaPlugin plugin, String folder, String filename) {
        // Appends the extension to the file name. For example, filename "shop" gives the file
        // "shop.yml" and the header name "shop".
        this(filename, new ConfigWrapper(plugin, folder, filename + ".yml"));
    }

    /**
     * @param plugin Javaplugin
     * @param path   Ordner und dateiname gesamt pfad
     */
    public SynerenConfig(JavaPlugin plugin, Path path) {
        // Passes true for prependPluginDir to the three-argument constructor.
        this(plugin, path, true);
    }

    public SynerenConfig(JavaPlugin plugin, Path path, boolean prependPluginDir) {
        // replace removes every ".yml" in the file name, not only a trailing one. For example,
        // "shop.yml" becomes the name "shop".
        this.name = path.getFileName().toString().replace(".yml", "");
        this.wrapper = new ConfigWrapper(plugin, path, prependPluginDir);
    }

    public SynerenConfig(JavaPlugin plugin, String filename) {
        // A null folder is handed on to ConfigWrapper as the subfolder.
        this(plugin, null, filename);
    }

    public SynerenConfig(String filename) {
        // Uses the plugin that Core holds instead of taking one as a parameter.
        this(Core.getPlugin(), null, filename);
    }

    public SynerenConfig(String filename, String folder) {
        this(Core.getPlugin(), folder, filename);
    }

    /**
     * Setzt den Header der Config
     *
     * @param comment Kommentar pro zeile
     */
    public void header(String... comment) {
        // Each argument becomes one line ending in '\n', so ("a", "b") gives "a\nb\n". With no
        // arguments the header is set to an empty string.
        var builder = new StringBuilder();
        for (var s : comment) {
            builder.append(s).append('\n');
        }
        // The header goes into the options of the current configuration and is written out on the
        // next save.
        this.getFileConfig().options().header(builder.toString());
    }

    private FileConfiguration getFileConfig() {
        return this.wrapper.getConfig();
    }

    @Override
    public void loadDefaultConfig() {
        // The header and the defaults must be in place before copyDefaults and the save, or the
        // file would be written without them.
        var file = getFileConfig();
        defaultHeader();
        // This is a hook: the base version does nothing, and subclasses override it to register
        // addDefault entries.
        addToFile(file);
        // With copyDefaults on, the save writes default values for keys the file lacks. Values
        // already in the file are kept.
        file.options().copyDefaults(true);
        // Saves and then reloads so the configuration in memory matches the file. The reload may
        // replace the instance, so the local variable is not used after this point.
        saveConfig();
        reloadConfig();
    }

    public void defaultHeader() {
        this.header(
                this.name + " main configuration",
                "Created by NovaTeam"
        );
    }

    public void defaultHeader(String description) {
        this.header(
                this.name + " main configuration",
                description,
                "Created by NovaTeam"
        );
    }

    // An empty hook that loadDefaultConfig calls before copying defaults. Override it to register
    // defaults on the given configuration.
    public void addToFile(FileConfiguration file) {
    }


    /**
     * @param path pfad zum item
     * @param i    Item
     */
    public void addItemToFile(String path, ConfigItem i) {
        // Registers defaults only, so existing values in the file are kept. The id, name, lore,
        // material and playerhead are skipped when null or empty, the amount is skipped at 1 or
        // less, and the slot is always registered.
        var file = this.getFileConfig();
        if (i.getId() != null) {
            file.addDefault(path + ".id", i.getId());
        }
        if (i.getAmount() > 1) {
            file.addDefault(path + ".amount", i.getAmount());
        }
        if (i.getName() != null) {
            file.addDefault(path + ".name", i.getName());
        }
        if (i.getLore() != null && !i.getLore().isEmpty()) {
            file.addDefault(path + ".lore", i.getLore());
        }
        if (i.getMaterial() != null) {
            // Stores the material as "NAME:durability". For example, a material STONE with
            // durability 3 gives "STONE:3".
            file.addDefault(path + ".material", i.getMaterial().name() + ":" + i.getDurability());
        }
        if (i.getPlayerhead() != null) {
            file.addDefault(path + ".playerhead", i.getPlayerhead());
        }

        file.addDefault(path + ".slot", i.getSlot());
    }

    /**
     * @param path pfad zum item
     * @param i    Item
     */
    public void addItemToFile(String path, DummyItem.DummyItemBuilder i) {
        // Builds the item first, then reuses the DummyItem overload.
        this.addItemToFile(path, i.build());
    }

    /**
     * @param path pfad zum item
     * @param i    Item
     */
    public void addItemToFile(String path, DummyItem i) {
        // Unlike the ConfigItem overload, the material string is stored as given without a
        // durability suffix. The amount is skipped when null or 1 or less, and the slot is
        // registered only when not null.
        var file = this.getFileConfig();
        if (i.getMaterial() != null) {
            file.addDefault(path + ".material", i.getMaterial());
        }
        if (i.getPlayerhead() != null) {
            file.addDefault(path + ".playerhead", i.getPlayerhead());
        }
        var amount = i.getAmount();
        if (amount != null && amount > 1) {
            file.addDefault(path + ".amount", amount);
        }
        if (i.getName() != null) {
            file.addDefault(path + ".name", i.getName());
        }
        if (i.getLore() != null && !i.getLore().isEmpty()) {
            file.addDefault(path + ".lore", i.getLore());
        }
        var slot = i.getSlot();
        if (slot != null) {
            file.addDefault(path + ".slot", slot);
        }
    }


    /**
     * Setzt die Werte direkt statt als Default
     *
     * @param path pfad zum item
     * @param i    Item
     */
    public void setItemToFile(String path, ConfigItem i) {
        // Overwrites values instead of adding defaults. In Bukkit, setting a path to null removes
        // it, so amount, name, lore and slot are always written or cleared. The id, material and
        // playerhead are written only when not null, so an older value stays when the item has
        // none.
        var file = this.getFileConfig();
        if (i.getId() != null) {
            file.set(path + ".id", i.getId());
        }
        // An amount of 1 removes the key, so a one-item stack leaves no amount in the file.
        file.set(path + ".amount", i.getAmount() > 1 ? i.getAmount() : null);
        file.set(path + ".name", i.getName());
        file.set(path + ".lore", i.getLore() != null && !i.getLore().isEmpty() ? i.getLore() : null);
        if (i.getMaterial() != null) {
            file.set(path + ".material", i.getMaterial().name() + ":" + i.getDurability());
        }
        if (i.getPlayerhead() != null) {
            file.set(path + ".playerhead", i.getPlayerhead());
        }

        file.set(path + ".slot", i.getSlot());
    }

    // Gives the same object as getConfig: the wrapper's current configuration.
    @Override
    public FileConfiguration getFileConfiguration() {
        return this.getFileConfig();
    }

    @Override
    public FileConfiguration getConfig() {
        return this.wrapper.getConfig();
    }

    @Override
    public void saveConfig() {
        this.wrapper.saveConfig();
    }

    @Override
    public void reloadConfig() {
        this.wrapper.reloadConfig();
    }

    // Holds the values registered through addDefault and the addItemToFile overloads.
    @Override
    public Configuration getDefaults() {
        return getFileConfig().getDefaults();
    }

    // This and the getters below query getConfig() at call time. The overloads with a def argument
    // return def when the path holds no suitable value.
    @Override
    public String getString(String path) {
        return getConfig().getString(path);
    }

    @Override
    public String getString(String path, String def) {
        return getConfig().getString(path, def);
    }

    @Override
    public double getDouble(String path) {
        return getConfig().getDouble(path);
    }

    @Override
    public Set<String> getKeys(boolean deep) {
        return getConfig().getKeys(deep);
    }

    @Override
    public Map<String, Object> getValues(boolean deep) {
        return getConfig().getValues(deep);
    }

    @Override
    public boolean contains(String path) {
        return getConfig().contains(path);
    }

    @Override
    public boolean isSet(String path) {
        return getConfig().isSet(path);
    }

    @Override
    public String getCurrentPath() {
        return getConfig().getCurrentPath();
    }

    @Override
    public String getName() {
        // Returns the name reported by the configuration itself, not the name field given to the
        // constructor.
        return getConfig().getName();
    }

    public Configuration getRoot() {
        return getConfig().getRoot();
    }

    public ConfigurationSection getParent() {
        return getConfig().getParent();
    }

    @Override
    public Object get(String path) {
        return getConfig().get(path);
    }

    public Object get(String path, Object def) {
        return getConfig().get(path, def);
    }

    // Changes only the configuration in memory; the file changes when saveConfig is called.
    @Override
    public void set(String path, Object value) {
        getConfig().set(path, value);
    }

    @Override
    public ConfigurationSection createSection(String path) {
        return getConfig().createSection(path);
    }

    public ConfigurationSection createSection(String path, Map<?, ?> values) {
        return getConfig().createSection(path, values);
    }

    public boolean isString(String path) {
        return getConfig().isString(path);
    }

    @Override
    public int getInt(String path) {
        return getConfig().getInt(path);
    }

    @Override
    public int getInt(String path, int def) {
        return getConfig().getInt(path, def);
    }

    public boolean isInt(String path) {
        return getConfig().isInt(path);
    }

    @Override
    public boolean getBoolean(String path) {
        return getConfig().getBoolean(path);
    }

    @Override
    public boolean getBoolean(String path, boolean def) {
        return getConfig().getBoolean(path, def);
    }

    public boolean isBoolean(String path) {
        return getConfig().isBoolean(path);
    }

    @Override
    public double getDouble(String path, double def) {
        return getConfig().getDouble(path, def);
    }

    public boolean isDouble(String path) {
        return getConfig().isDouble(path);
    }

    @Override
    public float getFloat(String path) {
        return getConfig().getFloat(path);
    }

    @Override
    public float getFloat(String path, float def) {
        return getConfig().getFloat(path, def);
    }

    public boolean isFloat(String path) {
        return getConfig().isFloat(path);
    }

    @Override
    public long getLong(String path) {
        return getConfig().getLong(path);
    }

    @Override
    public long getLong(String path, long def) {
        return getConfig().getLong(path, def);
    }

    public boolean isLong(String path) {
        return getConfig().isLong(path);
    }

    public List<?> getList(String path) {
        return getConfig().getList(path);
    }

    public List<?> getList(String path, List<?> def) {
        return getConfig().getList(path, def);
    }

    public boolean isList(String path) {
        return getConfig().isList(path);
    }

    @Override
    public List<String> getStringList(String path) {
        return getConfig().getStringList(path);
    }

    @Override
    public List<Integer> getIntegerList(String path) {
        return getConfig().getIntegerList(path);
    }

    public List<Boolean> getBooleanList(String path) {
        return getConfig().getBooleanList(path);
    }

    public List<Double> getDoubleList(String path) {
        return getConfig().getDoubleList(path);
    }

    public List<Float> getFloatList(String path) {
        return getConfig().getFloatList(path);
    }

    public List<Long> getLongList(String path) {
        return getConfig().getLongList(path);
    }

    public List<Byte> getByteList(String path) {
        return getConfig().getByteList(path);
    }

    public List<Character> getCharacterList(String path) {
        return getConfig().getCharacterList(path);
    }

    public List<Short> getShortList(String path) {
        return getConfig().getShortList(path);
    }

    public List<Map<?, ?>> getMapList(String path) {
        return getConfig().getMapList(path);
    }

    public Vector getVector(String path) {
        return getConfig().getVector(path);
    }

    public Vector getVector(String path, Vector def) {
        return getConfig().getVector(path, def);
    }

    public boolean isVector(String path) {
        return getConfig().isVector(path);
    }

    public OfflinePlayer getOfflinePlayer(String path) {
        return getConfig().getOfflinePlayer(path);
    }

    public OfflinePlayer getOfflinePlayer(String path, OfflinePlayer def) {
        return getConfig().getOfflinePlayer(path, def);
    }

    public boolean isOfflinePlayer(String path) {
        return getConfig().isOfflinePlayer(path);
    }

    @Override
    public ItemStack getItemStack(String path) {
        return getConfig().getItemStack(path);
    }

    public ItemStack getItemStack(String path, ItemStack def) {
        return getConfig().getItemStack(path, def);
    }

    public boolean isItemStack(String path) {
        return getConfig().isItemStack(path);
    }

    public Color getColor(String path) {
        return getConfig().getColor(path);
    }

    public Color getColor(String path, Color def) {
        return getConfig().getColor(path, def);
    }

    public boolean isColor(String path) {
        return getConfig().isColor(path);
    }


    @Override
    public ConfigurationSection getConfigurationSection(String path) {
        return getConfig().getConfigurationSection(path);
    }

    @Override
    public boolean isConfigurationSection(String path) {
        return this.getConfig().isConfigurationSection(path);
    }

    public ConfigurationSection getDefaultSection() {
        return getConfig().getDefaultSection();
    }

    // Registers a default only. It reaches the file after copyDefaults is on and the configuration
    // is saved, as loadDefaultConfig does.
    public void addDefault(String path, Object def) {
        getConfig().addDefault(path, def);
    }
}
