/*
 * Holds one black market's settings and its current listing, and keeps that listing in a shared
 * YAML data file under the section named by key. createOrGet restores or rebuilds the listing. It
 * reads the saved timestamps and calls create to roll new items from the random pool when the
 * saved listing is missing or due. Otherwise it rebuilds the slot-to-item map from the
 * "slot,itemKey,purchases" strings that saveData writes. Fixed-item markets take their items from
 * the module's list instead of the pool. preOpen and placeholder check the stock and listing
 * deadlines and start resets once those have passed.
 */
package net.syneren.common.modules.modules.blackmarket.objects;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.List;
import java.util.Map;

import lombok.Data;
import net.syneren.common.modules.modules.blackmarket.BlackMarketModule;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

import org.bukkit.configuration.file.YamlConfiguration;

@Data
public class BlackMarketType {

    /**
     * Section name in the shared data file under which this market's timestamps and items are
     * stored.
     */
    private String key;
    private String name;
    /**
     * Both durations are in minutes: calculateResetTime turns a resetTime of 30 into now plus
     * 1,800,000 ms. When resetStockTime is null, createOrGet and preOpen skip stock resets
     * entirely.
     */
    private Long resetTime;
    private Long resetStockTime;

    /**
     * Slots are filled in list order, both for rolled items and for fixed items whose own slot is
     * -1.
     */
    private List<Integer> slots;

    /**
     * Maps slot to the listed item. The values are the same objects held in the pool, so purchase
     * counts live on the item instances themselves.
     */
    private Map<Integer, BlackMarketItem<?, ?>> activeItems = Maps.newHashMap();
    private RandomCollection<BlackMarketItem<?, ?>> allItems;

    private List<BlackMarketDummyItem> dummyItemList = Lists.newArrayList();

    private boolean fixedItems = false;
    private String title;
    private int rows;

    /**
     * Epoch-millisecond deadlines for the next full listing refresh and the next purchase-count
     * reset.
     */
    private Long resetTimestamp;
    private Long resetStockTimestamp;

    /**
     * Creates the pool lazily, so addItem and key lookups work before the field has been set.
     */
    private RandomCollection<BlackMarketItem<?, ?>> getAllItems() {
        if(allItems == null) {
            allItems = new RandomCollection<>();
        }
        return allItems;
    }

    public void addItem(BlackMarketItem<?, ?> item) {
        getAllItems().add(item.getChance(), item);
    }

    /**
     * For fixed markets this builds a fresh map on each call, keyed by each item's own slot, and
     * ignores activeItems. Items whose slot is -1 all land under key -1, and only the last of them
     * is kept.
     */
    public Map<Integer, BlackMarketItem<?, ?>> getActiveItems(BlackMarketModule module) {
        if(!isFixedItems()) return activeItems;
        Map<Integer, BlackMarketItem<?, ?>> items = Maps.newHashMap();
        for(BlackMarketItem<?, ?> allFixedItem : module.getItemList()) {
            items.put(allFixedItem.getSlot(), allFixedItem);
        }
        return items;
    }

    /**
     * Case-insensitive linear search of the pool. It returns the first match, or null when no item
     * has that key.
     */
    private BlackMarketItem<?, ?> getTransferItem(String key) {
        for(BlackMarketItem<?, ?> item : getAllItems().getValues())
            if(item.getKey().equalsIgnoreCase(key))
                return item;
        return null;
    }

    public void createOrGet(BlackMarketModule module) {
        final File dataFile = DataFolder.get().toPath().resolve("blackmarket").toFile();

        if(!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Can not make blackmarket data file.");
                return;
            }
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);

        // Bukkit's getLong returns 0 for a missing path, so 0 here means nothing was stored, and a
        // new stock deadline is counted from now.
        if(getResetStockTime() != null) {
            long stockTimestamp = yaml.getLong(key+".stock-timestamp");

            if(stockTimestamp == 0) {
                setResetStockTimestamp(calculateStockResetTime());
                Logger.log("Stock timestamp is 0. Setting new reset stock time");
            }else{
                setResetStockTimestamp(stockTimestamp);
            }
        }

        if(!isFixedItems()) {
            long timestamp = yaml.getLong(key+".timestamp");

            if(timestamp == 0) {
                create(module);
                Logger.log("Timestamp is 0. Creating new items.");
                return;
            }

            // With refresh-sold-out-only set and nothing in memory yet, the saved items are read
            // first and the expired listing is checked after that.
            if(System.currentTimeMillis() > timestamp && !(module.getConfig().getBoolean("refresh-sold-out-only", false) && activeItems.isEmpty())) {
                // Starts as true, so without refresh-sold-out-only an expired listing is always
                // rebuilt.
                boolean allItemsBought = true;

                // With refresh-sold-out-only, any limited item that still has stock postpones the refresh
                if(module.getConfig().getBoolean("refresh-sold-out-only", false)) {
                    for (Map.Entry<Integer, BlackMarketItem<?, ?>> entry : activeItems.entrySet()) {

                        BlackMarketItem<?, ?> item = entry.getValue();
                        if(item == null) continue;

                        // A limit of -1 means unlimited purchases, so such an item never holds
                        // back a refresh. An item with a limit of 5 and 3 purchases does hold it
                        // back.
                        if (item.getMaxPurchasesEachListing() == -1) continue;
                        if (item.getPurchases() < item.getMaxPurchasesEachListing()) {
                            allItemsBought = false;
                            break;
                        }
                    }
                }

                if(allItemsBought) {
                    create(module);
                    Logger.log("Current timestamp exceed timestamp. Creating new items.");
                }else{
                    // The old items stay in memory and the deadline moves one full resetTime from
                    // now. Nothing is saved at this point.
                    setResetTimestamp(calculateResetTime());
                    Logger.log("Current timestamp exceed timestamp but not all items are sold, increasing time.");
                }

                // Returning here skips reading the saved items, so in-memory purchases are not
                // overwritten by older saved counts.
                return;
            }

            setResetTimestamp(timestamp);
        }

        if(isFixedItems()) {
            loadFixedItems(module);
        }else{
            // Reached when the saved timestamp is still in the future, or is past with nothing in
            // memory under refresh-sold-out-only; the stored listing is restored as it was.
            final List<String> items = yaml.getStringList(key+".items");

            // An empty or missing item list is treated like a fresh market.
            if (items.isEmpty()) {
                create(module);
                Logger.log("Items are empty for key " + key + ". Creating new items.");
                return;
            }

            for (String item : items) {
                try {
                    if (!item.contains(",")) {
                        Logger.log("Item string does not contain , for key " + key + " and for item " + item + ". Let's continue...");
                        continue;
                    }

                    final String[] split = item.split(",");

                    // For example, "4,sword,2" gives slot 4, key sword and 2 purchases. A two-part
                    // entry such as "4,sword" gives 0 purchases.
                    int slot = Integer.parseInt(split[0]);
                    BlackMarketItem<?, ?> blackMarketItem = getTransferItem(split[1]);
                    if (blackMarketItem == null) {
                        Logger.log("Transfer item is null for key "+key+" and for item " + item + ". Let's continue...");
                        continue;
                    }

                    int purchases = 0;
                    if (split.length >= 3) {
                        purchases = Integer.parseInt(split[2]);
                    }

                    blackMarketItem.setPurchases(purchases);

                    // An item's own configured slot takes precedence over the saved slot unless
                    // that configured slot is -1.
                    activeItems.put(blackMarketItem.getSlot() != -1 ? blackMarketItem.getSlot() : slot, blackMarketItem);
                } catch (Exception e) {
                    Logger.log("Something went wrong in the items loop, please look in the console for errors.");
                    e.printStackTrace();
                }
            }
            // Only reached past the deadline in the refresh-sold-out-only case with nothing in
            // memory. Once the saved items are restored, activeItems is no longer empty, so the
            // recursive call takes the expiry branch and runs the sold-out check. If nothing was
            // restored, the listing is rebuilt instead.
            if(System.currentTimeMillis() > getResetTimestamp()) {
                if(activeItems.isEmpty()) create(module);
                else createOrGet(module);
            }
        }
    }

    public void saveData() {
        final File dataFile = DataFolder.get().toPath().resolve("blackmarket").toFile();
        if(!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Can not make blackmarket data file.");
                return;
            }
        }

        // The file is reloaded before writing so that other markets' sections survive. Only this
        // key's three entries are replaced.
        final YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
        final List<String> items = Lists.newArrayList();

        for (Map.Entry<Integer, BlackMarketItem<?, ?>> entry : activeItems.entrySet()) {
            final int slot = entry.getKey();
            final BlackMarketItem<?, ?> item = entry.getValue();

            // Writes the same comma-separated form that createOrGet parses.
            items.add(slot+","+item.getKey()+","+item.getPurchases());
        }

        yaml.set(key+".timestamp", this.resetTimestamp);
        yaml.set(key+".stock-timestamp", this.resetStockTimestamp);
        yaml.set(key+".items", items);

        try {
            yaml.save(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activeItems is not cleared first, so a slot that gets no item this time keeps whatever it
     * held before.
     */
    public void create(BlackMarketModule module) {
        if(!isFixedItems()) {
            setResetTimestamp(calculateResetTime());
        }

        if(!isFixedItems()) {
            for (int slot : getSlots()) {
                // Allows up to 30 re-rolls to avoid an item that is already listed.
                final BlackMarketItem<?, ?> item = getUniqueItem(0, 30);
                if (item == null) continue;
                item.setPurchases(0);
                activeItems.put(slot, item);
            }
        }else{
            loadFixedItems(module);
        }

        // The new listing and deadline are written at once, so a restart restores them.
        saveData();
    }

    /**
     * Items with slot -1 take the next entry from slots in order. For items with slots [7, -1,
     * -1], they go to 7, slots[0] and slots[1]. Having more -1 items than slots throws
     * IndexOutOfBoundsException from List.get.
     */
    public void loadFixedItems(BlackMarketModule module) {
        int i = 0;
        for(BlackMarketItem<?,?> item : module.getItemList()) {
            if(item == null) continue;
            item.setPurchases(0);

            final int slot = item.getSlot();
            activeItems.put(slot == -1 ? getSlots().get(i) : slot, item);

            if(slot == -1) i++;
        }
    }

    /**
     * Retries recursively while the drawn item is already listed. After maxTries attempts it
     * returns the duplicate anyway, and two slots then share one instance and its purchase count.
     * It returns null only when the pool yields nothing.
     */
    public BlackMarketItem<?, ?> getUniqueItem(int tries, int maxTries) {
        final BlackMarketItem<?, ?> item = getAllItems().next();

        if(item != null) {
            if(activeItems.containsValue(item) && tries < maxTries) {
                return getUniqueItem(tries + 1, maxTries);
            }

            return item;
        }

        return null;
    }

    private Long calculateResetTime() {
        return System.currentTimeMillis() + (getResetTime() * 60 * 1000);
    }

    private Long calculateStockResetTime() {
        return System.currentTimeMillis() + (getResetStockTime() * 60 * 1000);
    }

    /**
     * A negative remaining time means the deadline passed, so the listing is refreshed before the
     * deadline is formatted.
     */
    public String placeholder(BlackMarketModule module) {
        long resetTime = Time.calculateRemaining(getResetTimestamp());

        if(resetTime < 0)
            createOrGet(module);

        return DurationFormatter.CONCISE.formatDateDiffMillis(getResetTimestamp());
    }

    /**
     * Only limited items have their counts zeroed. For fixed markets this resets the module's
     * items through getActiveItems. The new stock deadline is not saved here.
     */
    public void handleStockReset(BlackMarketModule module) {
        for(BlackMarketItem<?, ?> item : getActiveItems(module).values()) {
            if(item.getMaxPurchasesEachListing() != -1) {
                item.setPurchases(0);
            }
        }

        setResetStockTimestamp(calculateStockResetTime());
    }

    /**
     * Called before the market is shown, so purchase limits are reset lazily on the first open
     * after the stock deadline.
     */
    public void preOpen(BlackMarketModule module) {
        if(getResetStockTime() != null) {
            long resetStockTime = Time.calculateRemaining(getResetStockTimestamp());

            if(resetStockTime < 0) {
                handleStockReset(module);
            }
        }
    }
}
