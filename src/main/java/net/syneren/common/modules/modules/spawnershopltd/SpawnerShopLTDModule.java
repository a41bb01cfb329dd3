/*
 * Runs a rotating spawner shop. Configuration yields weighted mob offers and places (slot, cost,
 * reset interval), and each place has an active item holding its current mob, collected money and
 * reset timestamp. onEnable parses the config first and then restores active items from a JSON
 * data file, because restoring matches saved slots against the parsed places. It then starts a
 * repeating task that resets every item whose timestamp has passed. Free places draw a new mob on
 * reset, and paid places only have their money and timer cleared. Active items are written back to
 * the same file on disable and by the admin save command.
 */
package net.syneren.common.modules.modules.spawnershopltd;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

import net.syneren.common.core.ConfigItemType;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.spawnershopltd.commands.SpawnerShopAdminCommand;
import net.syneren.common.modules.modules.spawnershopltd.commands.SpawnerShopCommand;
import net.syneren.common.modules.modules.spawnershopltd.data.SpawnerShopActiveItem;
import net.syneren.common.modules.modules.spawnershopltd.data.SpawnerShopConfigItem;
import net.syneren.common.modules.modules.spawnershopltd.data.SpawnerShopPlaceItem;
import net.syneren.common.utils.SynerenScheduler;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.gson.GsonProvider;

public class SpawnerShopLTDModule extends CommonModule {

    /**
     * Weighted picker over the mob offers, filled in loadConfig with each offer's chance as its
     * weight. changeConfigItem draws from it.
     */
    private RandomCollection<SpawnerShopConfigItem> randomConfigMobs;
    /**
     * Mob offers keyed by their configured id. loadData resolves a saved config id through this
     * map.
     */
    private Map<Integer, SpawnerShopConfigItem> configMobs;
    /**
     * Places parsed from the places section, searched by slot in getPlaceItemBySlot.
     */
    private List<SpawnerShopPlaceItem> configPlaces;

    /**
     * Holds one entry per place, either restored from disk or built from configPlaces. The admin
     * command clears and refills it directly.
     */
    private List<SpawnerShopActiveItem> activeItems;

    public SpawnerShopLTDModule() {
        randomConfigMobs = new RandomCollection<>();
        configMobs = Maps.newHashMap();
        configPlaces = Lists.newArrayList();
        activeItems = Lists.newArrayList();
    }

    @Override
    public SpawnerShopLTDConfig setupConfig() {
        return new SpawnerShopLTDConfig(this);
    }

    @Override
    public void onEnable() {
        // The config must be parsed before loadData runs, because loadData looks places up by slot
        // and falls back to configPlaces when nothing loads.
        this.loadConfig();
        registerCommand(new SpawnerShopAdminCommand(this));
        registerCommand(new SpawnerShopCommand(this));

        /*
            Load the data file where all Spawner Shop LTD items with their collected money and next reset time are stored.
         */

        this.loadData();

        // Each run walks all active items and resets any item whose epoch-millisecond reset time
        // is already past. The 20L arguments are the delay and period passed to the scheduler.
        registerTask(new SynerenScheduler().runTaskTimer(() -> {
            // loop through all items and check whether their reset time has passed.
            for (SpawnerShopActiveItem activeItem : activeItems) {
                if (System.currentTimeMillis() > activeItem.getResetTime()) {
                    // the reset time is over: clear the collected money and, for free places, pick a new mob.
                    SpawnerShopPlaceItem configPlace = activeItem.getPlaceItem();
                    if (configPlace.getCost() == 0) {
                        // The item is still in activeItems here, so isActive treats its current
                        // mob as taken and the redraw favours a different mob.
                        this.changeActiveItem(activeItem, true);
                    } else {
                        this.changeActiveItem(activeItem, false);
                    }
                }
            }
        }, 20L, 20L));
        this.log("enabled");
    }

    @Override
    public void onDisable() {
        saveData();
    }

    /**
     * Appends rather than replaces: entries read from the JSON array are added to activeItems. The
     * admin load command therefore clears the list first.
     */
    public void loadData() {
        // Same file path that saveData writes to.
        File dataFile = DataFolder.get().toPath().resolve("spawnershopltd").toFile();
        int activeItemsLoaded = 0;
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement parent = GsonProvider.readElement(reader);
            for (JsonElement element : parent.getAsJsonArray()) {
                try {
                    // Each checkArgument failure throws IllegalArgumentException, which is caught
                    // below. Only that entry is skipped, and the remaining entries still load.
                    Preconditions.checkArgument(element.isJsonObject());
                    JsonObject object = element.getAsJsonObject();
                    Preconditions.checkArgument(object.has("slot"));
                    Preconditions.checkArgument(object.has("resetTime"));
                    Preconditions.checkArgument(object.has("collectedMoney"));
                    int slot = object.get("slot").getAsInt();
                    SpawnerShopPlaceItem placeItem = this.getPlaceItemBySlot(slot);
                    // A saved slot that no longer matches a configured place is reported and
                    // dropped.
                    if (placeItem == null) {
                        this.error("Could not find place item by slot " + slot);
                        continue;
                    }
                    SpawnerShopActiveItem activeItem = new SpawnerShopActiveItem();
                    activeItem.setPlaceItem(placeItem);
                    activeItem.setResetTime(object.get("resetTime").getAsLong());
                    activeItem.setCollectedMoney(object.get("collectedMoney").getAsDouble());
                    // The config key is optional. When it is absent, the restored item has no mob
                    // set.
                    if (object.has("config")) {
                        int config = object.get("config").getAsInt();
                        SpawnerShopConfigItem configItem = this.configMobs.get(config);
                        // A missing mob id on a free place is repaired by a random draw. On a paid
                        // place, the lookup result is stored as it came back from the map.
                        if (configItem == null && placeItem.getCost() == 0) {
                            changeConfigItem(activeItem);
                            this.log("Config item does not exist, but the place item cost is free. This should not happen, either way I we now loads a new random config item to solve this issue.");
                        } else {
                            activeItem.setConfigItem(configItem);
                        }
                    }
                    activeItems.add(activeItem);
                    activeItemsLoaded++;
                } catch (IllegalArgumentException e) {
                    error(e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    error("Error loading active item!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error("Error loading all active items!");
        }
        this.log("Successfully loaded " + activeItemsLoaded + " active items.");
        // When nothing was loaded, a fresh item is built for every configured place.
        if (this.activeItems.isEmpty()) {
            this.addActiveItemsBasedOnConfigPlaces();
        }
    }

    /**
     * An item that fails to serialize is skipped with a stack trace, so one bad item does not keep
     * the others from being written.
     */
    public void saveData() {
        long time = System.currentTimeMillis();
        JsonArray array = new JsonArray();
        for (SpawnerShopActiveItem item : this.activeItems) {
            if (item == null) {
                continue;
            }
            try {
                array.add(item.serialize());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        File dataFile = DataFolder.get().toPath().resolve("spawnershopltd").toFile();
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            GsonProvider.writeElement(writer, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.log("Saved active items in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Builds one active item per place, with zero money and a reset one interval from now. Each
     * item is added to the list only after its mob is drawn, so earlier items count as taken but
     * the item itself does not.
     */
    public void addActiveItemsBasedOnConfigPlaces() {
        for (SpawnerShopPlaceItem configPlace : this.getConfigPlaces()) {
            SpawnerShopActiveItem activeItem = new SpawnerShopActiveItem();
            activeItem.setPlaceItem(configPlace);
            if (configPlace.getCost() == 0) {
                this.changeActiveItem(activeItem, true);
            } else {
                this.changeActiveItem(activeItem, false);
            }
            activeItems.add(activeItem);
        }
    }

    public void changeActiveItem(SpawnerShopActiveItem item, boolean handleConfigItem) {
        item.setCollectedMoney(0);
        // Multiplying by 1000L keeps the arithmetic in long. For example, 86400 seconds puts the
        // reset 86,400,000 ms after now.
        item.setResetTime(System.currentTimeMillis() + (item.getPlaceItem().getNextInSeconds() * 1000L));
        if (handleConfigItem) {
            changeConfigItem(item);
        }
    }

    private void changeConfigItem(SpawnerShopActiveItem item) {
        this.changeConfigItem(item, 0);
    }

    /**
     * Draws a weighted random mob and redraws while isActive finds that mob on any active item.
     * Amount counts the redraws: at amounts 0 to 8 the draw is checked, and at amount 9 it is
     * accepted without a check, giving at most ten draws. When every mob is already in use, the
     * tenth draw is kept even though it repeats one.
     */
    private void changeConfigItem(SpawnerShopActiveItem item, int amount) {
        SpawnerShopConfigItem configItem = randomConfigMobs.next();
        if (amount > 8) {
            // we tried a few times to find one that is not taken yet, stop trying and take the one we found.
            item.setConfigItem(configItem);
            return;
        }
        if (isActive(configItem)) {
            changeConfigItem(item, amount + 1);
            return;
        }
        item.setConfigItem(configItem);
    }

    /**
     * Linear search over configPlaces that returns the first place with this slot, or null when
     * none has it.
     */
    public SpawnerShopPlaceItem getPlaceItemBySlot(int slot) {
        for (SpawnerShopPlaceItem activeItem : configPlaces) {
            if (activeItem.getSlot() == slot) {
                return activeItem;
            }
        }
        return null;
    }

    /**
     * Compares mobs by id, not by object identity, so an item holding an older object with the
     * same id still counts as active.
     */
    private boolean isActive(SpawnerShopConfigItem configItem) {
        for (SpawnerShopActiveItem activeItem : activeItems) {
            // get spawner shop ltd item
            if (activeItem.getConfigItem() == null) {
                continue;
            }
            if (activeItem.getConfigItem().getId() == configItem.getId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first active item whose place has this slot, or null when none does. Both
     * callers in the admin command check for null.
     */
    public SpawnerShopActiveItem getActiveItemBySlot(int slot) {
        for (SpawnerShopActiveItem activeItem : this.getActiveItems()) {
            if (activeItem.getPlaceItem().getSlot() == slot) {
                return activeItem;
            }
        }
        return null;
    }

    /**
     * Rebuilds the mob offers and places from the mobs and places sections. Any entry that fails
     * to parse is reported and skipped, so the remaining entries still load.
     */
    @Override
    public void loadConfig() {
        randomConfigMobs.clear();
        configMobs.clear();
        ConfigItemType configType = () -> "mobs";
        for (String index : getConfig().getConfigurationSection("mobs").getKeys(false)) {
            String path = "mobs." + index + ".";
            try {
                SpawnerShopConfigItem item = new SpawnerShopConfigItem();
                int id = getConfigInt(path, "id", configType);
                // When two entries share an id, the first one read is kept and the later ones are
                // reported and skipped.
                if (configMobs.containsKey(id)) {
                    error("You cannot have 2 mobs with the same id (" + path + ")");
                    continue;
                }
                item.setId(id);
                item.setMobType(getConfigMobType(path, "mobType", configType));
                item.setChance(getConfigDouble(path, "chance", configType));
                item.setPrice(getConfigDouble(path, "price", configType));
                configMobs.put(id, item);
                /*
                    The higher the chance, the higher chance that this config mob will be picked by next()
                 */
                randomConfigMobs.add(item.getChance(), item);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
            } catch (Exception e) {
                error("Invalid section was found in " + getConfig().getName() + ".yml (" + path + ")");
                e.printStackTrace();
            }
        }
        // Places are cleared and rebuilt here, but existing active items keep references to the
        // place objects they were created with.
        configPlaces.clear();
        configType = () -> "places";
        for (String index : getConfig().getConfigurationSection("places").getKeys(false)) {
            String path = "places." + index + ".";
            try {
                SpawnerShopPlaceItem item = new SpawnerShopPlaceItem();
                item.setSlot(getConfigInt(path, "slot", configType));
                item.setCost(getConfigDouble(path, "cost", configType));
                item.setNextInSeconds(getConfigInt(path, "next-in-seconds", configType));
                configPlaces.add(item);
            } catch (ConfigItemNotFoundException e) {
                error(e.getMessage());
            } catch (Exception e) {
                error("Invalid section was found in " + getConfig().getName() + ".yml (" + path + ")");
                e.printStackTrace();
            }
        }
    }

    public RandomCollection<SpawnerShopConfigItem> getRandomConfigMobs() {
        return randomConfigMobs;
    }

    public Map<Integer, SpawnerShopConfigItem> getConfigMobs() {
        return configMobs;
    }

    public List<SpawnerShopPlaceItem> getConfigPlaces() {
        return configPlaces;
    }

    /**
     * Returns the live list, not a copy. The admin command clears and refills it through this
     * getter.
     */
    public List<SpawnerShopActiveItem> getActiveItems() {
        return activeItems;
    }
}
