/*
 * Keeps one rotating shop listing: it draws weighted-random items into configured slots, stores
 * them with a reset deadline in a shared YAML data file under this type's key, and restores or
 * regenerates them on load. In fixed mode the items come from the MobCoins item list and no
 * deadline is kept. createOrGet decides between restoring and regenerating, create builds a new
 * listing and saves it, and placeholder refreshes an expired listing before formatting the time
 * left. The activeItems map links these steps: loading and creation fill it and saveData writes it
 * out.
 */
package net.syneren.common.modules.modules.mobcoins.objects;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.File;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import lombok.Data;

import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.TransferCurrency;
import net.syneren.common.utils.RandomCollection;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Lombok generates the accessors; the private getAllItems below stands in for the generated getter
 * of allItems so that the pool is created lazily.
 */
@Data
public class TransferType {

    private String key, name;

    /**
     * Must be set before calculateResetTime runs, because multiplying it unboxes the Long.
     */
    private Long resetTime;

    /**
     * loadFixedItems gives these slots in order to items whose slot is -1, so there must be at
     * least as many slots as such items.
     */
    private List<Integer> slots;

    /**
     * Maps slot to listed item. Purchase counts live on the shared TransferItem instances.
     */
    private Map<Integer, TransferItem> activeItems = Maps.newHashMap();

    /**
     * Weighted pool that uses each item's chance as its weight.
     */
    private RandomCollection<TransferItem> allItems;

    /**
     * Epoch milliseconds at which the current listing expires; saved under key + ".timestamp".
     */
    private Long resetTimestamp;

    private TransferCurrency currency = TransferCurrency.MOBCOINS;

    private List<TransferDummyItem> dummyItemList = Lists.newArrayList();

    private boolean fixedItems = false;

    private String title;
    private int rows;

    private RandomCollection<TransferItem> getAllItems() {
        if (allItems == null) {
            allItems = new RandomCollection<>();
        }
        return allItems;
    }

    public void addItem(TransferItem item) {
        getAllItems().add(item.getChance(), item);
    }


    /**
     * In fixed mode this builds a new map on each call, keyed by each item's own slot, so a later
     * item with the same slot replaces an earlier one.
     */
    public Map<Integer, TransferItem> getActiveItems(MobCoins mobCoins) {
        if (!isFixedItems()) return activeItems;
        Map<Integer, TransferItem> items = Maps.newHashMap();
        for (TransferItem allFixedItem : mobCoins.getItemList()) {
            items.put(allFixedItem.getSlot(), allFixedItem);
        }
        return items;
    }

    /**
     * Case-insensitive linear search that returns the first match, or null.
     */
    private TransferItem getTransferItem(String key) {
        for (TransferItem item : getAllItems().getValues()) {
            if (item.getKey().equalsIgnoreCase(key)) return item;
        }
        return null;
    }

    public void createOrGet(MobCoins mobCoins) {
        File dataFile = DataFolder.get().toPath().resolve("mobcoins").toFile();
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Can not make mobcoins data file.");
                return;
            }
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
        if (!isFixedItems()) {

            // getLong returns 0 when the path is missing, so a key with no saved data creates a
            // new listing.
            long timestamp = yaml.getLong(key + ".timestamp");

            if (timestamp == 0L) {
                create(mobCoins);
                Logger.log("Timestamp is 0. Creating new items.");
                return;
            }

            // With refresh-sold-out-only set and nothing in memory yet, the saved items are read
            // first and the expired listing is checked after that.
            if (System.currentTimeMillis() > timestamp && !(mobCoins.getConfig().getBoolean("refresh-sold-out-only", false) && getActiveItems().isEmpty())) {

                // Stays true when refresh-sold-out-only is off, so an expired listing is always
                // regenerated; items limited to -1 purchases never hold it back.
                boolean allItemsBought = true;
                if (mobCoins.getConfig().getBoolean("refresh-sold-out-only", false)) {

                    for (Map.Entry<Integer, TransferItem> entry : getActiveItems().entrySet()) {
                        TransferItem item = entry.getValue();
                        if (item == null) continue;
                        if (item.getMaxPurchasesEachListing() == -1) continue; // infinity
                        if (item.getPurchases() < item.getMaxPurchasesEachListing()) {
                            allItemsBought = false;
                            break;
                        }
                    }
                }

                if (allItemsBought) {
                    create(mobCoins);
                    Logger.log("Current timestamp exceed timestamp. Creating new items.");
                } else {
                    // The sold-out check failed, so the listing is kept for another reset period.
                    setResetTimestamp(calculateResetTime());
                    Logger.log("Current timestamp exceed timestamp but not all items are sold, increasing time.");
                }
                return;
            }

            // Not expired: the saved deadline is kept and the saved items are loaded below.
            setResetTimestamp(timestamp);

        }

        if (isFixedItems()) {
            loadFixedItems(mobCoins);
        } else {
            // Entries use the "slot,key,purchases" form that saveData writes.
            List<String> items = yaml.getStringList(key + ".items");
            if (items.isEmpty()) {
                create(mobCoins);
                Logger.log("Items are empty for key " + key + ". Creating new items.");
                return;
            }
            for (String item : items) {
                try {
                    if (!item.contains(",")) {
                        Logger.log("Item string does not contain , for key " + key + " and for item " + item + ". Let's continue...");
                        continue;
                    }
                    String[] split = item.split(",");
                    int slot = Integer.parseInt(split[0]);
                    // An entry such as "3," splits to one element, so split[1] throws and the
                    // catch below logs it.
                    TransferItem transferItem = getTransferItem(split[1]);
                    if (transferItem == null) {
                        Logger.log("Transfer item is null for key " + key + " and for item " + item + ". Let's continue...");
                        continue;
                    }

                    int purchases = 0;
                    if (split.length >= 3) {
                        purchases = Integer.parseInt(split[2]);
                    }

                    transferItem.setPurchases(purchases);
                    // The item's own slot takes precedence; the saved slot is used only when that
                    // is -1.
                    getActiveItems().put(transferItem.getSlot() != -1 ? transferItem.getSlot() : slot, transferItem);
                } catch (Exception e) {
                    Logger.log("Something went wrong in the items loop, please look in the console for errors.");
                    e.printStackTrace();
                }
            }
            // Reached when items were loaded before the expiry check. The recursive call now finds
            // activeItems filled, so it runs the sold-out check.
            if (System.currentTimeMillis() > getResetTimestamp()) {
                if (getActiveItems().isEmpty()) create(mobCoins);
                else createOrGet(mobCoins);
            }
        }
    }

    /**
     * The file is reloaded before writing, so entries saved under other keys are kept.
     */
    public void saveData() {
        File dataFile = DataFolder.get().toPath().resolve("mobcoins").toFile();
        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Can not make mobcoins data file.");
                return;
            }
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);

        List<String> items = Lists.newArrayList();

        for (Map.Entry<Integer, TransferItem> entry : activeItems.entrySet()) {
            int slot = entry.getKey();
            TransferItem item = entry.getValue();
            // Must match the format that createOrGet parses.
            items.add(slot + "," + item.getKey() + "," + item.getPurchases());
        }

        yaml.set(key + ".timestamp", resetTimestamp);
        yaml.set(key + ".items", items);

        try {
            yaml.save(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are replaced slot by slot and the map is never cleared, so getUniqueItem also
     * compares against items still held from the last listing.
     */
    public void create(MobCoins mobCoins) {
        if (!isFixedItems()) setResetTimestamp(calculateResetTime());
        if (!isFixedItems()) {
            for (int slot : getSlots()) {
                // Gives up after 30 retries, so a duplicate can still be listed.
                TransferItem item = getUniqueItem(0, 30);
                // When no item is drawn, the slot keeps its previous entry.
                if (item == null) continue;
                item.setPurchases(0);
                getActiveItems().put(slot, item);
            }
        } else {
            loadFixedItems(mobCoins);
        }
        saveData();
    }

    /**
     * Example: slots [10, 11, 12] and items with slots -1, 5, -1 end up in 10, 5 and 11.
     */
    public void loadFixedItems(MobCoins mobCoins) {
        int i = 0;
        for (TransferItem item : mobCoins.getItemList()) {
            if (item == null) continue;
            item.setPurchases(0);
            int slot = item.getSlot();
            getActiveItems().put(slot == -1 ? getSlots().get(i) : slot, item);
            // items without a fixed slot take the next free configured slot
            if (slot == -1) i++;
        }
    }

    /**
     * Each call draws once and repeats while the drawn item is already listed, stopping once tries
     * reaches maxTries.
     */
    public TransferItem getUniqueItem(int tries, int maxTries) {
        TransferItem item = getAllItems().next();
        if (item != null) {
            if (getActiveItems().containsValue(item) && tries < maxTries) {
                return getUniqueItem(tries + 1, maxTries);
            }
            return item;
        }
        return null;
    }

    private Long calculateResetTime() {
        // resetTime is in seconds, so it is multiplied by 1000 to get milliseconds: a
        // resetTime of 86400 pushes now forward by 86,400,000 ms, one day.
        LocalDateTime date = LocalDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis() + (getResetTime() * 1000)), TimeZone.getDefault().toZoneId());
        // The shifted date is snapped to 16:00:00 local time. The result can land earlier than now
        // plus resetTime; a result that is not after now is moved to the next day.
        date = date.withHour(16).withMinute(0).withSecond(0);
        if (!date.isAfter(LocalDateTime.now())) date = date.plusDays(1);
        // Converts with the system default zone, the same zone used to build the date.
        return date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }


    /**
     * An expired deadline triggers createOrGet first, so the text is formatted from the refreshed
     * timestamp.
     */
    public String placeholder(MobCoins mobCoins) {
        long resetTime = Time.calculateRemaining(getResetTimestamp());
        if (resetTime < 0L) {
            createOrGet(mobCoins);
        }
        return DurationFormatter.CONCISE.formatDateDiffMillis(getResetTimestamp());
    }

}
