/*
 * Runs the limited-time item shop, which keeps per-type state in typeData. onEnable first builds
 * that list from the config, one ItemShopTypeData per shop type, then registers the commands and
 * restores saved active items from the itemshopltd JSON file. A repeating task resets a type's
 * active items once its reset time has passed, and onDisable writes each type's serialized state
 * back to the same file. The timer, getData and saveData all read typeData, and loadConfig clears
 * and rebuilds it.
 */
package net.syneren.common.modules.modules.itemshopltd;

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
import net.syneren.common.modules.modules.itemshopltd.commands.ItemShopAdminCommand;
import net.syneren.common.modules.modules.itemshopltd.commands.ItemShopCommand;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopActiveItem;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopConfigItem;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopPlaceItem;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopType;
import net.syneren.common.modules.modules.itemshopltd.data.ItemShopTypeData;
import net.syneren.common.utils.SynerenScheduler;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.gson.GsonProvider;

public class ItemShopLTDModule extends CommonModule {

    /**
     * The same instance is reused across reloads; loadSettings clears and refills its contents.
     */
    private final ItemShopLTDSettings settings = new ItemShopLTDSettings();
    /**
     * The list object never changes, so callers holding getTypeData see the contents rebuilt by
     * loadConfig.
     */
    private final List<ItemShopTypeData> typeData = Lists.newArrayList();

    @Override
    public ItemShopLTDConfig setupConfig() {
        return new ItemShopLTDConfig(this);
    }

    @Override
    public void onEnable() {
        // loadConfig must run before loadData, because loading resolves shop types and slots
        // against typeData.
        loadConfig();
        registerCommand(new ItemShopAdminCommand(this));
        registerCommand(new ItemShopCommand(this));

        loadData();

        // Each run compares every type's resetTime, in epoch milliseconds, with the current clock
        // and resets only the types whose time has passed.
        registerTask(new SynerenScheduler().runTaskTimer(() -> {
            for (ItemShopTypeData activeItem : typeData) {
                if (System.currentTimeMillis() > activeItem.getResetTime()) {
                    activeItem.resetActiveItems();
                }
            }
        }, 20, 20));

        log("enabled");
    }

    @Override
    public void onDisable() {
        saveData();
    }

    /**
     * Expects a JSON array of objects with type, resetTime and an optional items array of {slot,
     * config}. A bad entry is logged and skipped without stopping the others. A failure to open or
     * parse the file ends loading early, but the loaded count is still logged.
     */
    public void loadData() {
        final File dataFile = DataFolder.get().toPath().resolve("itemshopltd").toFile();

        int activeItemsLoaded = 0;
        try (final InputStreamReader reader = IOUils.createReader(dataFile)) {
            final JsonElement parent = GsonProvider.readElement(reader);

            for (JsonElement element : parent.getAsJsonArray()) {
                try {
                    // checkArgument throws IllegalArgumentException, which the catch below logs
                    // before it skips just this entry.
                    Preconditions.checkArgument(element.isJsonObject());

                    final JsonObject object = element.getAsJsonObject();
                    Preconditions.checkArgument(object.has("type"));
                    Preconditions.checkArgument(object.has("resetTime"));

                    final String type = object.get("type").getAsString();
                    final ItemShopTypeData data = getData(ItemShopType.getByName(type));

                    // A type with no matching data object yields null here, so its saved entry is
                    // dropped.
                    if (data == null) {
                        error("Could not find data by shop type " + type);
                        continue;
                    }

                    data.setResetTime(object.get("resetTime").getAsLong());

                    // With no items key, only resetTime is restored and the empty check below is
                    // not reached.
                    if (!object.has("items"))
                        continue;

                    for (JsonElement elementItems : object.get("items").getAsJsonArray()) {
                        Preconditions.checkArgument(elementItems.isJsonObject());

                        final JsonObject itemObject = elementItems.getAsJsonObject();

                        // slot is required; if it is missing, get returns null, and the resulting
                        // exception lands in the generic catch, which drops the rest of this
                        // type's entry.
                        final int slot = itemObject.get("slot").getAsInt();
                        final ItemShopPlaceItem placeItem = data.getPlaceItemBySlot(slot);

                        if (placeItem == null) {
                            error("Could not find place item by slot " + slot);
                            continue;
                        }

                        final ItemShopActiveItem activeItem = new ItemShopActiveItem();
                        activeItem.setPlaceItem(placeItem);

                        // When the saved config name no longer exists in configItems, the active
                        // item is passed to changeConfigItem with 0 rather than left empty.
                        // Without a config key, the active item keeps no config item.
                        if (itemObject.has("config")) {
                            final String config = itemObject.get("config").getAsString();
                            final ItemShopConfigItem configItem = data.getConfigItems().get(config);
                            if (configItem == null) {
                                data.changeConfigItem(activeItem, 0);
                                log("Config item does not exist, but the place item cost is free. This should not happen, either way I we now loads a new random config item to solve this issue.");
                            } else {
                                activeItem.setConfigItem(configItem);
                            }
                        }
                        data.getActiveItems().add(activeItem);
                        activeItemsLoaded++;
                    }
                    // If none of the saved items could be restored, the type gets a fresh set from
                    // resetActiveItems.
                    if (data.getActiveItems().isEmpty()) {
                        data.resetActiveItems();
                    }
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

        log("Successfully loaded " + activeItemsLoaded + " active items.");
    }

    /**
     * Builds one serialized object per type into a JSON array and overwrites the data file. A type
     * whose serialize throws is left out, and the elapsed time is logged whether or not writing
     * succeeded.
     */
    public void saveData() {
        final long time = System.currentTimeMillis();
        final JsonArray array = new JsonArray();

        for (ItemShopTypeData item : typeData) {
            if (item == null)
                continue;

            try {
                array.add(item.serialize());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        final File dataFile = DataFolder.get().toPath().resolve("itemshopltd").toFile();

        try (final OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            GsonProvider.writeElement(writer, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
        log("Saved active items in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Builds one ItemShopTypeData per shop type into typeData, replacing the ones of an earlier
     * load.
     */
    @Override
    public void loadConfig() {
        // Settings reload first and typeData is cleared, so earlier active items are discarded
        // with their data objects until loadData runs again.
        settings.loadSettings(getConfig());
        typeData.clear();

        for (ItemShopType shopType : ItemShopType.CACHE) {
            final ItemShopTypeData data = new ItemShopTypeData();
            data.setItemShopType(shopType);

            final RandomCollection<ItemShopConfigItem> randomConfigItems = new RandomCollection<>();
            final Map<String, ItemShopConfigItem> configItems = Maps.newHashMap();
            final List<ItemShopPlaceItem> configPlaces = Lists.newArrayList();

            String itemIndex = shopType.getConfigName();
            // configType supplies the section name that is handed to the getConfig helpers along
            // with each path.
            ConfigItemType configType = shopType::getConfigName;

            try {
                // Reads <lowercased type name>.next-in-seconds, the key ItemShopLTDConfig
                // defaults; on failure, the error is logged and setNextInSeconds is never called
                // for this type.
                data.setNextInSeconds(getConfigInt(shopType.getName().toLowerCase() + ".", "next-in-seconds"));
            } catch (Exception e) {
                e.printStackTrace();
                error(e.getMessage());
            }

            // Each child key becomes one item, for example stone from the seeded defaults, read
            // from paths such as <configName>.stone.material.
            for (String index : getConfig().getConfigurationSection(itemIndex).getKeys(false)) {
                final String path = itemIndex + "." + index + ".";

                try {
                    if (configItems.containsKey(index)) {
                        error("You cannot have 2 items with the same config index (" + index + ")");
                        continue;
                    }

                    final ItemShopConfigItem item = new ItemShopConfigItem();
                    item.setConfigIndex(index);
                    item.setMaterial(getConfigMaterial(path, "material", configType));
                    // chance is passed to randomConfigItems.add as the item's weight; the seeded
                    // defaults give weights 50, 35 and 30.
                    item.setChance(getConfigDouble(path, "chance", configType));
                    item.setPrice(getConfigDouble(path, "price", configType));

                    // An item is added only after material, chance and price all read without
                    // error, so a broken section appears in neither configItems nor
                    // randomConfigItems.
                    configItems.put(index, item);
                    randomConfigItems.add(item.getChance(), item);

                } catch (ConfigItemNotFoundException e) {
                    error(e.getMessage());
                } catch (Exception e) {
                    error("Invalid section was found in " + getConfig().getName() + ".yml (" + path + ")");
                    e.printStackTrace();
                }
            }

            data.setConfigItems(configItems);
            data.setRandomConfigItems(randomConfigItems);

            // ITEM PLACES

            itemIndex = shopType.getConfigName() + "-places";
            // Place sections live under <configName>-places, and each child holds one slot, for
            // example 1.slot = 11 from the defaults; places are added in the order the section
            // returns its keys.
            configType = () -> shopType.getConfigName() + "-places";

            for (String index : getConfig().getConfigurationSection(itemIndex).getKeys(false)) {
                final String path = itemIndex + "." + index + ".";

                try {

                    final ItemShopPlaceItem item = new ItemShopPlaceItem();
                    item.setSlot(getConfigInt(path, "slot", configType));

                    configPlaces.add(item);

                } catch (ConfigItemNotFoundException e) {
                    error(e.getMessage());
                } catch (Exception e) {
                    error("Invalid section was found in " + getConfig().getName() + ".yml (" + path + ")");
                    e.printStackTrace();
                }
            }

            data.setConfigPlaces(configPlaces);
            // getTypeData returns the typeData field itself, so this appends to the shared list.
            getTypeData().add(data);
        }
    }

    public ItemShopTypeData getData(ItemShopType shopType) {
        // Matches by identity and returns any matching entry, or null when loadConfig produced
        // none for shopType.
        return typeData.stream().filter(t -> t.getItemShopType() == shopType).findAny().orElse(null);
    }

    public ItemShopLTDSettings getSettings() {
        return settings;
    }

    public List<ItemShopTypeData> getTypeData() {
        return typeData;
    }
}
