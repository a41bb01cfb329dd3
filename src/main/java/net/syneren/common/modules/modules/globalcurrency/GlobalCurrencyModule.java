/*
 * Runs the global currency feature: a database, a purchase queue, balance placeholders, a shop,
 * and shop categories and items read from the module config. Enabling builds these parts, loads
 * settings, then categories, then items, then remote options, and registers the three commands.
 * Balances for display go through a cache whose entries last five minutes after writing. A miss
 * returns null and can start an asynchronous database fetch that fills the cache when it
 * completes. Reloading clears and rebuilds the category and item lists, so items always point at
 * the category objects from the same load.
 */
package net.syneren.common.modules.modules.globalcurrency;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.globalcurrency.commands.AdminGlobalCurrencyCommand;
import net.syneren.common.modules.modules.globalcurrency.commands.GlobalCurrencyCommand;
import net.syneren.common.modules.modules.globalcurrency.commands.GlobalCurrencyShopCommand;
import net.syneren.common.modules.modules.globalcurrency.database.Database;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.modules.modules.globalcurrency.models.ShopItem;
import net.syneren.common.modules.modules.globalcurrency.models.ShopItemCategory;
import net.syneren.common.modules.modules.globalcurrency.queue.GlobalCurrencyQueue;
import net.syneren.common.modules.modules.globalcurrency.shop.GlobalCurrencyShop;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;

import org.bukkit.configuration.ConfigurationSection;
import org.jetbrains.annotations.Nullable;

public class GlobalCurrencyModule extends CommonModule
{

    /**
     * A single worker thread, so tasks submitted here run one at a time in submission order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Holds balances for display only. Entries expire five minutes after being written, and get()
     * refills them.
     */
    private final Cache<UUID, GlobalCurrencyResult> cachedResultUsedForDisplay = CacheBuilder.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).build();

    private GlobalCurrencySettings settings;
    private GlobalCurrencyQueue queue;
    private Database database;
    private GlobalCurrencyShop shop;

    /**
     * Both lists are cleared and refilled by loadConfig; they are not copied when handed out by
     * the getters.
     */
    private final List<ShopItemCategory> categories = new ArrayList<>();
    private final List<ShopItem> items = new ArrayList<>();

    @Override
    public GlobalCurrencyConfig setupConfig()
    {
        return new GlobalCurrencyConfig(this);
    }

    @Override
    public void onEnable()
    {
        // The database is set up before anything that may query it is created.
        this.database = new Database(this);
        this.database.setup();
        this.queue = new GlobalCurrencyQueue(this);
        new GlobalCurrencyPlaceholder(this);
        this.shop = new GlobalCurrencyShop(this);
        this.settings = new GlobalCurrencySettings();
        // Must come after settings is assigned, because loadConfig calls settings.loadSettings
        // first.
        loadConfig();

        registerCommand(new GlobalCurrencyShopCommand(this));
        registerCommand(new AdminGlobalCurrencyCommand(this));
        registerCommand(new GlobalCurrencyCommand(this));

        log("enabled");
    }

    @Override
    public void onDisable()
    {

    }

    @Override
    public void loadConfig()
    {
        settings.loadSettings(getConfig());

        // Categories load before items because each item resolves its category by name from this
        // list.
        loadCategories();
        loadItems();
        loadRemoteSettings();
    }

    public void addCategory(ShopItemCategory category)
    {
        this.categories.add(category);
    }

    public void addItem(ShopItem item)
    {
        this.items.add(item);
    }

    private void loadRemoteSettings()
    {
        // Remote options override the local sale and sale name whenever the remote config has a
        // global-currency-options section. Without that section, local values stay.
        getRemoteConfig(cfg ->
        {
            if (!cfg.contains("global-currency-options"))
            {
                return;
            }

            ConfigurationSection section = cfg.getConfigurationSection("global-currency-options");
            // A missing remote sale becomes -1 and a missing sale name becomes null, replacing
            // local values.
            getSettings().setSale(section.getInt("sale", -1));
            getSettings().setSaleName(section.getString("saleName", null));

            // Remote config can only switch force-disable on. A local true is never turned off by
            // it.
            if (!getSettings().isForceDisabled())
                getSettings().setForceDisabled(section.getBoolean("forceDisabled", false));

            log("Using remote global-currency-options.yml");
        });
    }

    private void loadCategories()
    {
        categories.clear();

        ConfigurationSection configurationSection = getConfig().getConfigurationSection("categories");

        if (configurationSection != null)
        {
            // Each key is loaded in its own try block, so a ConfigItemNotFoundException skips only
            // that category after logging it.
            for (String key : configurationSection.getKeys(false))
            {
                try
                {
                    String path = "categories." + key + ".";

                    ShopItemCategory category = new ShopItemCategory();

                    String name = getConfigString(path, "name");
                    category.setName(name);

                    // menutitle, slot and slots are optional and set independently. A category may
                    // have both a single slot and a slot list.
                    if (getConfig().contains(path + "menutitle"))
                    {
                        category.setTitle(getConfig().getString(path + "menutitle"));
                    }

                    ConfigItem item = getConfigItem(path, "item");
                    category.setConfigItem(item);

                    if (getConfig().contains(path + "slot"))
                    {
                        int slot = getConfigInt(path, "slot");
                        category.setSlot(slot);
                    }

                    if (getConfig().contains(path + "slots"))
                    {
                        category.setSlots(getConfig().getIntegerList(path + "slots"));
                    }

                    int rows = getConfigInt(path, "rows");
                    category.setRows(rows);

                    // Added before dummy items are read, so a bad dummy item leaves the category
                    // registered with only the dummy items read before it.
                    addCategory(category);

                    //Loading dummy items
                    if (getConfig().contains(path + "dummy-items"))
                    {
                        ConfigurationSection dummySection = getConfig().getConfigurationSection(path + "dummy-items");

                        for (String index : dummySection.getKeys(false))
                        {
                            try
                            {
                                ConfigItem dummyItem = new ConfigItem(dummySection, index);
                                category.getDummyItems().add(dummyItem);
                            } catch (Exception e)
                            {
                                // Any failure building a dummy item becomes a
                                // ConfigItemNotFoundException naming the path and index, so the
                                // outer catch logs it.
                                throw new ConfigItemNotFoundException("Invalid dummy item was found " + path + " " + index);
                            }
                        }
                    }

                } catch (ConfigItemNotFoundException e)
                {
                    error(e.getMessage());
                    e.printStackTrace();
                }
            }
            log("Loaded " + categories.size() + " categories.");
        }
    }

    private void loadItems()
    {
        items.clear();
        ConfigurationSection configurationSection = getConfig().getConfigurationSection("items");

        if (configurationSection != null)
        {

            for (String key : configurationSection.getKeys(false))
            {
                try
                {
                    String path = "items." + key + ".";

                    ShopItem shopItem = new ShopItem();

                    // Load the category
                    String categoryValue = getConfigString(path, "category");
                    // Case-insensitive match, so "Ranks" in an item finds a category named
                    // "ranks".
                    ShopItemCategory category = getCategory(categoryValue);
                    if (category == null)
                    {
                        throw new ConfigItemNotFoundException("Could not find category " + categoryValue);
                    }
                    shopItem.setCategory(category);

                    //Load the item
                    ConfigItem item = getConfigItem(path, "item");
                    shopItem.setItem(item);

                    //Load the cost
                    long cost = getConfigInt(path, "cost");
                    shopItem.setCost(cost);

                    if (getConfig().contains(path + "slot"))
                    {
                        int slot = getConfigInt(path, "slot");
                        shopItem.setSlot(slot);
                    }

                    if (getConfig().contains(path + "slots"))
                    {
                        shopItem.setSlots(getConfig().getIntegerList(path + "slots"));
                    }

                    //Load the commands
                    List<String> commands = getConfigStringList(path, "commands");
                    shopItem.setCommands(commands);

                    // Both permission strings come straight from getString and may be empty when
                    // the keys are missing.
                    shopItem.setAlreadyUnlockedPermission(getConfig().getString(path + "disallowed-permission"));

                    shopItem.setNeededPermission(getConfig().getString(path + "needed-permission"));

                    // Sale applies unless turned off; iron exclusion is off unless turned on.
                    shopItem.setApplySale(getConfig().getBoolean(path + "apply-sale", true));
                    shopItem.setExcludeIron(getConfig().getBoolean(path + "exclude-iron", false));

                    addItem(shopItem);

                } catch (ConfigItemNotFoundException e)
                {
                    error(e.getMessage());
                    e.printStackTrace();
                }
            }

        }

        // Logged even when there is no items section, reporting 0; categories only log when their
        // section exists.
        log("Loaded " + items.size() + " items.");
    }

    private ShopItemCategory getCategory(String name)
    {
        // With duplicate names, any one match may be returned. Null is returned when none match.
        return categories.stream().filter(cat -> cat.getName().equalsIgnoreCase(name)).findAny().orElse(null);
    }

    public Collection<ShopItem> getItemsByCategory(ShopItemCategory category)
    {
        // Compares by identity, so only category objects from the current load match. A category
        // kept from before a reload finds no items.
        return items.stream().filter(item -> item.getCategory() == category).collect(Collectors.toList());
    }

    @Nullable
    public GlobalCurrencyResult get(GlobalMember member, boolean postUpdateWhenNull)
    {
        UUID uniqueId = member.getUniqueId();
        // The cached value is returned as is; this call never waits for the database.
        GlobalCurrencyResult present = getCachedResultUsedForDisplay().getIfPresent(uniqueId);

        // On a miss with postUpdateWhenNull, a fetch starts and only a non-null result is cached.
        // The caller still gets null this time, and each further miss before completion starts
        // another fetch.
        if (present == null && postUpdateWhenNull)
        {
            getDatabase().getResult(member).whenComplete((result, throwable) ->
            {
                if (result != null)
                {
                    getCachedResultUsedForDisplay().put(uniqueId, result);
                }
            });
        }

        return present;
    }

    public ExecutorService getExecutor()
    {
        return executor;
    }

    public Cache<UUID, GlobalCurrencyResult> getCachedResultUsedForDisplay()
    {
        return cachedResultUsedForDisplay;
    }

    public GlobalCurrencySettings getSettings()
    {
        return settings;
    }

    public GlobalCurrencyQueue getQueue()
    {
        return queue;
    }

    public Database getDatabase()
    {
        return database;
    }

    public GlobalCurrencyShop getShop()
    {
        return shop;
    }

    public List<ShopItemCategory> getCategories()
    {
        return categories;
    }

    public List<ShopItem> getItems()
    {
        return items;
    }
}
