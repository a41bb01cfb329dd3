/*
 * Keeps the in-memory list of ChestShop shops, reading the advertised ones from a JSON data file
 * on enable and writing them back on disable. The sign listener and the coin handler reach shops
 * through getOrCreateShop, which adds a shop the first time its sign is used. getCategories groups
 * the shops advertised right now by item for browsing. Save writes only shops whose advertisement
 * has not run out, and writes nothing at all when the load failed.
 */
package net.syneren.common.modules.modules.chestshop;

import com.Acrobot.ChestShop.Events.TransactionEvent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopCategory;
import net.syneren.common.modules.modules.chestshop.browse.ChestShopItem;
import net.syneren.common.modules.modules.chestshop.coin.ChestShopCoinHandler;
import net.syneren.common.modules.modules.chestshop.command.ChestShopCommand;
import net.syneren.common.modules.modules.chestshop.command.ChestShopPlayerCommand;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.inventory.ItemStack;

/**
 * Player shops of the ChestShop plug-in, advertised with coins and browsed through /chestshops.
 * Advertised shops are kept in the data file "chestshops".
 */
public class ChestShopModule extends CommonModule {

    /**
     * Shared list of shops; getOrCreateShop adds a location only when no shop in it already has
     * that location, while load fills it straight from the file.
     */
    private final List<SynerenChestShop> chestShops = new ArrayList<>();
    private ChestShopCoinHandler chestShopCoinHandler;
    /**
     * Set when reading the file threw, so save leaves the file as it is rather than replacing it
     * with the partial list read before the error.
     */
    private boolean loadFailed;

    @Override
    public ModuleConfig setupConfig() {
        return new ChestShopConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();
        this.chestShopCoinHandler = new ChestShopCoinHandler(this);
        // Shops are loaded before the commands and the listener are registered, so the list is
        // filled before any command or click can reach it.
        load();

        registerCommand(new ChestShopCommand(this), new ChestShopPlayerCommand(this));
        registerListener(new ChestShopListener(this));
    }

    @Override
    public void onDisable() {
        save();
    }

    /**
     * The shop at the sign's location, added to the loaded shops when new.
     */
    public SynerenChestShop getOrCreateShop(LazyLocation location) {
        // A linear search by location equality; a new shop starts with advertisedUntil 0, so it
        // counts as not advertised and save skips it until a coin is added.
        for (SynerenChestShop shop : chestShops) {
            if (shop.getLocation().equals(location)) return shop;
        }
        SynerenChestShop shop = new SynerenChestShop(location, 0);
        chestShops.add(shop);
        return shop;
    }

    /**
     * Built fresh on each call from the shops advertised right now: one category per item type,
     * one entry per price the shop's sign offers.
     */
    public List<ChestShopCategory> getCategories() {
        // LinkedHashMap keeps the categories in the order their first shop appears in the list.
        Map<ItemStack, ChestShopCategory> categories = new LinkedHashMap<>();
        for (SynerenChestShop shop : chestShops) {
            // Shops whose sign is gone or no longer valid are skipped before getItem, getPrice and
            // getOwner, which all read the sign.
            if (!shop.isAdvertised() || shop.getSign() == null) continue;
            ItemStack item = shop.getItem();
            if (item == null) continue;
            // ItemStack equality includes the amount, so the key is a copy set to 1: shops
            // offering 1 and 64 of the same item then share one category.
            ItemStack key = item.clone();
            key.setAmount(1);
            ChestShopCategory category = categories.computeIfAbsent(key, ChestShopCategory::new);
            // Each transaction type whose price the sign states adds its own entry, so a sign with
            // both a buy and a sell price gives one shop two entries.
            for (TransactionEvent.TransactionType type : TransactionEvent.TransactionType.values()) {
                BigDecimal price = shop.getPrice(type);
                if (price != null) {
                    category.getItems().add(new ChestShopItem(shop.getOwner(), item, price, shop, type));
                }
            }
        }
        // A new list on each call; changes to it do not reach the module.
        return new ArrayList<>(categories.values());
    }

    private File getDataFile() {
        return DataFolder.get().toPath().resolve("chestshops").toFile();
    }

    private void load() {
        chestShops.clear();
        loadFailed = false;
        File dataFile = getDataFile();
        // No file means no shops yet; loadFailed stays false, so the first save creates the file.
        if (!dataFile.exists()) return;
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            for (JsonElement element : GsonProvider.readElement(reader).getAsJsonArray()) {
                JsonObject object = element.getAsJsonObject();
                // Each record needs a location and an advertisedUntil timestamp in milliseconds; a
                // missing field throws and marks the load as failed.
                chestShops.add(new SynerenChestShop(LazyLocation.deserialize(object.get("location")), object.get("advertisedUntil").getAsLong()));
            }
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
        }
    }

    private void save() {
        if (loadFailed) return;
        JsonArray array = new JsonArray();
        for (SynerenChestShop shop : chestShops) {
            // Expired and never-advertised shops are left out, so a shop drops from the file once
            // its time runs out.
            if (!shop.isAdvertised()) continue;
            JsonObject object = new JsonObject();
            object.add("location", shop.getLocation().serialize());
            object.addProperty("advertisedUntil", shop.getAdvertisedUntil());
            array.add(object);
        }
        // The whole file is rewritten from the array, even when the array is empty.
        try (OutputStreamWriter writer = IOUils.createWriter(getDataFile())) {
            GsonProvider.writeElement(writer, array);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; changes made through it change what save writes.
     */
    public List<SynerenChestShop> getChestShops() {
        return chestShops;
    }

    public ChestShopCoinHandler getChestShopCoinHandler() {
        return chestShopCoinHandler;
    }
}
