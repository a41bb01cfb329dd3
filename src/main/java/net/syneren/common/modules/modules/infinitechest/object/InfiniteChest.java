/*
 * Models one chest at a location owned by a user, holding items keyed by their CustomItem, running
 * totals of items collected, items sold and money earned, activity logs, bought storage increases
 * and timed upgrades, and converts all of it to and from a JSON object. Capacity and sell cooldown
 * depend on the module settings: when the module uses new chests and this chest is new-type,
 * capacity comes from the STORAGE upgrade level, otherwise from the bought maxStorage value. The
 * storage fields use -1 for "unset", which deserialize keeps when a key is absent and serialize
 * leaves out.
 */
package net.syneren.common.modules.modules.infinitechest.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.infinitechest.InfiniteChestModule;
import net.syneren.common.modules.modules.infinitechest.upgrades.InfiniteChestUpgradeType;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.DataUser;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.location.ChunkVector2Position;

import org.bukkit.inventory.ItemStack;

public class InfiniteChest implements GsonSerializable {

    private LazyLocation location;
    private DataUser owner;
    /**
     * Each entry is keyed by its own item's CustomItem, as addChestItem and deserialize both use
     * getItem(), and deserialize supplies a ConcurrentHashMap.
     */
    private Map<CustomItem, InfiniteChestItem> chestItems;

    private long totalItemsCollected = 0;
    private long totalItemsSold = 0;
    private BigDecimal totalMoney = BigDecimal.ZERO;
    /**
     * This field and lastActivityLogTime are read and written only through accessors and
     * removeActivityLogReference, and serialize does not write them.
     */
    private UUID activityLogUuid;
    private Long lastActivityLogTime;
    private List<InfiniteChestActivityLog> logs = new ArrayList<>();

    // -1 marks values that have not been set yet
    private long maxStorage = -1L;
    /**
     * The long literal -1L widens to -1.0, so the -1 checks in increaseMaxStorage and serialize
     * still match.
     */
    private double maxStorageMoneySpend = -1L;
    private long maxStorageIncreasesBought = -1L;
    /**
     * Defaults to true, and deserialize also sets true when the JSON has no "newType" key.
     */
    private boolean newTypeChest = true;

    private Map<InfiniteChestUpgradeType, InfiniteChestOwnedUpgrade> upgrades = new HashMap<>();

    /**
     * Epoch milliseconds of the last sale; 0 or less means no cooldown is applied in getNextSell.
     */
    private long lastSell = 0;

    public InfiniteChest(LazyLocation location, DataUser owner, Map<CustomItem, InfiniteChestItem> chestItems) {
        this.location = location;
        this.owner = owner;
        this.chestItems = chestItems;
    }

    /**
     * The price grows linearly with purchases: unset (-1) or 0 bought gives pricePerIncrease, and
     * with 2 bought at 100 per increase it returns (2 + 1) * 100 = 300.
     */
    public double getNextMaxStoragePrice(double pricePerIncrease) {
        if(this.maxStorageIncreasesBought == -1) {
            return pricePerIncrease;
        }
        return (this.maxStorageIncreasesBought + 1) * pricePerIncrease;
    }
    /**
     * Reads the raw field rather than getMaxStorage, so upgrade-derived capacity is not included;
     * with maxStorage 5000 and an increase of 1000 it returns 6000.
     */
    public long getNewMaxStorage(long maxStorageSizeIncrease) {
        return this.maxStorage + maxStorageSizeIncrease;
    }
    /**
     * Turns the -1 counters into 0 before adding, so the first purchase leaves increasesBought at
     * 1 and moneySpend equal to the amount paid.
     */
    public void increaseMaxStorage(double moneySpend, long newMaxStorage) {
        this.maxStorage = newMaxStorage;
        if(this.maxStorageIncreasesBought == -1) {
            this.maxStorageIncreasesBought = 0;
        }
        this.maxStorageIncreasesBought++;
        if(this.maxStorageMoneySpend == -1) {
            this.maxStorageMoneySpend = 0D;
        }
        this.maxStorageMoneySpend += moneySpend;
    }
    /**
     * In new-chest mode a new-type chest checks against the upgrade capacity; otherwise an unset
     * maxStorage (-1) means no limit. With 950 stored, amount 100 and capacity 1000, 1050 > 1000
     * returns true.
     */
    public boolean isMaxStorageFull(int amount) {
        InfiniteChestModule infiniteChestModule = Core.getModuleManager().get(InfiniteChestModule.class);
        if(infiniteChestModule.getSettings().isUsingNewChests() && isNewTypeChest()) {
            return getTotalItems() + amount > getMaxStorage();
        }
        if(this.maxStorage == -1) {
            return false;
        }
        return getTotalItems() + amount > this.maxStorage;
    }
    /**
     * Sums the amounts of all stored items; an empty map gives 0.
     */
    public long getTotalItems() {
        long totalItems = 0;
        for(InfiniteChestItem value : getChestItems().values()) {
            totalItems += value.getAmount();
        }
        return totalItems;
    }

    /**
     * True when no log time is recorded or at least 60000 ms (one minute) has passed since it.
     */
    public boolean removeActivityLogReference() {
        if (this.lastActivityLogTime == null) {
            return true;
        }

        return System.currentTimeMillis() - this.lastActivityLogTime >= 60000L;
    }

    public boolean hasActiveUpgrade() {
        return getActiveUpgrade() != null;
    }

    /**
     * An upgrade counts as active while the current time is before getActiveAfter; if several are
     * active, which one is returned follows HashMap iteration order, which is unspecified.
     */
    public InfiniteChestOwnedUpgrade getActiveUpgrade() {
        for(InfiniteChestOwnedUpgrade value : this.upgrades.values()) {
            if (System.currentTimeMillis() < value.getActiveAfter()) {
                return value;
            }
        }

        return null;
    }

    public ChunkVector2Position getPosition() {
        return ChunkVector2Position.of(getLocation());
    }

    /**
     * Linear scan that returns null when no item uses the slot.
     */
    public InfiniteChestItem getChestItemBySlot(int slot) {
        for(InfiniteChestItem chestItem : getChestItems().values()) {
            if(chestItem.getSlot() == slot) {
                return chestItem;
            }
        }
        return null;
    }

    /**
     * Lookup relies on CustomItem's equals and hashCode matching the key the item was stored
     * under.
     */
    public InfiniteChestItem getInfiniteChestItem(ItemStack itemStack) {
        CustomItem customItem = CustomItem.of(itemStack);
        return getInfiniteChestItem(customItem);
    }
    public InfiniteChestItem getInfiniteChestItem(CustomItem customItem) {
        return getChestItems().get(customItem);
    }
    public boolean hasItem(CustomItem customItem) {
        return getInfiniteChestItem(customItem) != null;
    }

    /**
     * Putting an item whose CustomItem is already present replaces the earlier entry.
     */
    public void addChestItem(InfiniteChestItem chestItem) {
        getChestItems().put(chestItem.getItem(), chestItem);
    }
    /**
     * Removes the map entry first, then calls destory on the item itself.
     */
    public void removeChestItem(InfiniteChestItem chestItem) {
        getChestItems().remove(chestItem.getItem());
        chestItem.destory();
    }

    public void addTotalItemsCollected(long add) {
        this.totalItemsCollected += add;
    }
    public void addTotalItemsSold(long add) {
        this.totalItemsSold += add;
    }
    /**
     * BigDecimal is immutable, so the sum must be reassigned.
     */
    public void addTotalMoney(BigDecimal add) {
        this.totalMoney = this.totalMoney.add(add);
    }

    /**
     * A type with no bought upgrade counts as level 1, so getValue still yields a base value for
     * it.
     */
    public int getUpgradeLevel(InfiniteChestUpgradeType type) {
        if(!this.upgrades.containsKey(type)) {
            return 1;
        }
        return this.upgrades.get(type).getLevel();
    }

    @Nonnull
    public static InfiniteChest deserialize(JsonElement element) {
        // Only these six keys are required, and a missing one throws IllegalArgumentException;
        // newType, lastSell, upgrades, logs and storage are optional.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("location"));
        Preconditions.checkArgument(object.has("owner"));
        Preconditions.checkArgument(object.has("items"));
        Preconditions.checkArgument(object.has("totalItemsCollected"));
        Preconditions.checkArgument(object.has("totalItemsSold"));
        Preconditions.checkArgument(object.has("totalMoney"));
        LazyLocation location = LazyLocation.deserialize(object.get("location").getAsJsonObject());
        DataUser owner = DataUser.deserialize(object.get("owner").getAsJsonObject());
        Map<CustomItem, InfiniteChestItem> chestItems = new ConcurrentHashMap<>();
        for(JsonElement items : object.get("items").getAsJsonArray()) {
            InfiniteChestItem item = InfiniteChestItem.deserialize(items);
            // If two entries carry the same item, the later one wins.
            chestItems.put(item.getItem(), item);
        }
        InfiniteChest chest = new InfiniteChest(location, owner, chestItems);
        if(!object.has("newType")) {
            chest.setNewTypeChest(true);
        }else {
            chest.setNewTypeChest(object.get("newType").getAsBoolean());
        }
        long totalItemsCollected = object.get("totalItemsCollected").getAsLong();
        long totalItemsSold = object.get("totalItemsSold").getAsLong();
        BigDecimal totalMoney = object.get("totalMoney").getAsBigDecimal();
        chest.setTotalItemsCollected(totalItemsCollected);
        chest.setTotalItemsSold(totalItemsSold);
        chest.setTotalMoney(totalMoney);
        if(object.has("lastSell")) {
            chest.setLastSell(object.get("lastSell").getAsLong());
        }
        if (object.has("upgrades")) {
            JsonArray jsonArray = object.get("upgrades").getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                // An upgrade entry that fails to parse is dropped without a message, and the rest
                // still load; a later entry of the same type replaces an earlier one.
                try {
                    InfiniteChestOwnedUpgrade upgrade = InfiniteChestOwnedUpgrade.deserialize(asJsonObject);
                    chest.getUpgrades().put(upgrade.getType(), upgrade);
                } catch (Exception ignored) {

                }
            }
        }
        if(object.has("logs")) {
            JsonArray jsonArray = object.get("logs").getAsJsonArray();
            for (JsonElement elements : jsonArray) {
                chest.getLogs().add(InfiniteChestActivityLog.deserialize(elements));
            }
        }
        // Any key missing here leaves the matching field at -1.
        if(object.has("storage")) {
            JsonObject storage = object.get("storage").getAsJsonObject();
            if(storage.has("maxStorage")) {
                long maxStorage = storage.get("maxStorage").getAsLong();
                chest.setMaxStorage(maxStorage);
            }
            if(storage.has("moneySpend")) {
                double moneySpend = storage.get("moneySpend").getAsDouble();
                chest.setMaxStorageMoneySpend(moneySpend);
            }
            if(storage.has("increasesBought")) {
                long increasesBought = storage.get("increasesBought").getAsLong();
                chest.setMaxStorageIncreasesBought(increasesBought);
            }
        }
        return chest;
    }

    @Nonnull
    @Override
    public JsonObject serialize() {
        // Writes the keys that deserialize reads.
        return JsonBuilder.object()
                .add("location", location)
                .add("owner", owner)
                .add("items", JsonBuilder.array().addSerializables(chestItems.values()).build())
                .add("totalItemsCollected", totalItemsCollected)
                .add("totalItemsSold", totalItemsSold)
                .add("totalMoney", totalMoney)
                .add("newType", newTypeChest)
                .consume(b -> {
                    JsonArray upgrade = new JsonArray();
                    for(Map.Entry<InfiniteChestUpgradeType, InfiniteChestOwnedUpgrade> entry : upgrades.entrySet()) {
                        upgrade.add(entry.getValue().serialize());
                    }
                    b.add("upgrades", upgrade);
                })
                .consume(b -> {
                    JsonArray transactions = new JsonArray();

                    // A log that throws while serializing is printed and skipped, so the remaining
                    // logs are still saved.
                    for (InfiniteChestActivityLog logs : getLogs()) {
                        try {
                            transactions.add(logs.serialize());
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                    b.add("logs", transactions);
                })
                .consume(b -> {
                    JsonBuilder.JsonObjectBuilder storage = JsonBuilder.object();
                    // Values still at the -1 default are not written, and absent fields read
                    // back as -1.
                    if(maxStorage != -1) {
                        storage.add("maxStorage", maxStorage);
                        // The two counters are written only inside this branch, so they are never
                        // saved without maxStorage.
                        if(maxStorageMoneySpend != -1) {
                            storage.add("moneySpend", maxStorageMoneySpend);
                        }
                        if(maxStorageIncreasesBought != -1) {
                            storage.add("increasesBought", maxStorageIncreasesBought);
                        }
                        b.add("storage", storage.build());
                    }
                })
                .build();
    }

    /**
     * True when no cooldown applies (getNextSell gives 0) or the current time is past its end.
     */
    public boolean canSellAgain() {
        long nextSell = getNextSell();
        if(nextSell <= 0) {
            return true;
        }
        return System.currentTimeMillis() > nextSell;
    }

    /**
     * Returns when the cooldown ends as lastSell plus the SELL upgrade value in minutes; with
     * lastSell 1000000 and a value of 5, that is 1000000 + 300000 = 1300000. It returns 0 (no
     * cooldown) when the module is absent, for an old-type chest in new-chest mode, before any
     * sale, or when the value is 0 or less.
     */
    public long getNextSell() {
        InfiniteChestModule module = Core.getModuleManager().get(InfiniteChestModule.class);
        if (module == null) {
            return 0L;
        }
        if(module.getSettings().isUsingNewChests() && !isNewTypeChest()) {
            return 0L;
        }

        if (this.lastSell <= 0L) {
            return 0L;
        }

        long defaultValue = InfiniteChestUpgradeType.SELL.getUpgrade().getValue(getUpgradeLevel(InfiniteChestUpgradeType.SELL));
        if (defaultValue <= 0L) {
            return 0L;
        }

        return this.lastSell + TimeUnit.MINUTES.toMillis(defaultValue);
    }

    /**
     * In new-chest mode old-type chests keep their bought maxStorage and new-type chests use the
     * STORAGE upgrade value at their current level; without the module or outside that mode the
     * bought value applies, which is -1 while unset.
     */
    public long getMaxStorage() {
        InfiniteChestModule module = Core.getModuleManager().get(InfiniteChestModule.class);
        if(module != null && module.getSettings().isUsingNewChests()) {
            if(!isNewTypeChest()) {
                return maxStorage;
            }
            return InfiniteChestUpgradeType.STORAGE.getUpgrade().getValue(getUpgradeLevel(InfiniteChestUpgradeType.STORAGE));
        }
        return maxStorage;
    }

    public LazyLocation getLocation() {
        return this.location;
    }
    public DataUser getOwner() {
        return this.owner;
    }
    public Map<CustomItem, InfiniteChestItem> getChestItems() {
        return this.chestItems;
    }
    public long getTotalItemsCollected() {
        return this.totalItemsCollected;
    }
    public long getTotalItemsSold() {
        return this.totalItemsSold;
    }
    public BigDecimal getTotalMoney() {
        return this.totalMoney;
    }
    public UUID getActivityLogUuid() {
        return this.activityLogUuid;
    }
    public Long getLastActivityLogTime() {
        return this.lastActivityLogTime;
    }
    public List<InfiniteChestActivityLog> getLogs() {
        return this.logs;
    }
    public double getMaxStorageMoneySpend() {
        return maxStorageMoneySpend;
    }
    public long getMaxStorageIncreasesBought() {
        return maxStorageIncreasesBought;
    }
    public boolean isNewTypeChest() {
        return newTypeChest;
    }
    /**
     * Returns the live map, which deserialize fills through this getter.
     */
    public Map<InfiniteChestUpgradeType, InfiniteChestOwnedUpgrade> getUpgrades() {
        return upgrades;
    }
    public long getLastSell() {
        return lastSell;
    }
    public void setLocation(LazyLocation location) {
        this.location = location;
    }
    public void setOwner(DataUser owner) {
        this.owner = owner;
    }
    public void setChestItems(Map<CustomItem, InfiniteChestItem> chestItems) {
        this.chestItems = chestItems;
    }
    public void setTotalItemsCollected(long totalItemsCollected) {
        this.totalItemsCollected = totalItemsCollected;
    }
    public void setTotalItemsSold(long totalItemsSold) {
        this.totalItemsSold = totalItemsSold;
    }
    public void setTotalMoney(BigDecimal totalMoney) {
        this.totalMoney = totalMoney;
    }
    public void setActivityLogUuid(UUID activityLogUuid) {
        this.activityLogUuid = activityLogUuid;
    }
    public void setLastActivityLogTime(Long lastActivityLogTime) {
        this.lastActivityLogTime = lastActivityLogTime;
    }
    public void setLogs(List<InfiniteChestActivityLog> logs) {
        this.logs = logs;
    }
    public void setMaxStorage(long maxStorage) {
        this.maxStorage = maxStorage;
    }
    public void setMaxStorageMoneySpend(double maxStorageMoneySpend) {
        this.maxStorageMoneySpend = maxStorageMoneySpend;
    }
    public void setMaxStorageIncreasesBought(long maxStorageIncreasesBought) {
        this.maxStorageIncreasesBought = maxStorageIncreasesBought;
    }
    public void setNewTypeChest(boolean newTypeChest) {
        this.newTypeChest = newTypeChest;
    }
    public void setUpgrades(Map<InfiniteChestUpgradeType, InfiniteChestOwnedUpgrade> upgrades) {
        this.upgrades = upgrades;
    }
    public void setLastSell(long lastSell) {
        this.lastSell = lastSell;
    }
}
