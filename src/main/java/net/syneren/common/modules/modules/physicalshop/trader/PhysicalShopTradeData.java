/*
 * Tracks, per shop name, when the shop's daily item rotation was last refreshed and which item
 * keys it currently offers, and stores both maps in a physicaltradedata JSON file in the data
 * folder. Callers test shouldRefresh, which treats a shop with no timer as due and otherwise waits
 * until 15:00 on the day after the last refresh. refresh then draws a random set of distinct item
 * keys and records the time through storeRefresh. save and load write and read both maps, printing
 * and swallowing any error.
 */
package net.syneren.common.modules.modules.physicalshop.trader;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.time.Instant;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import net.syneren.common.modules.modules.physicalshop.model.PhysicalShop;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShopItem;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;

public class PhysicalShopTradeData {
    // shop - timer
    private Map<String, Long> tradeResetTimers = new HashMap<>();
    // shop - current items
    private Map<String, List<String>> tradeItems = new HashMap<>();

    /**
     * Writes {"timers":[{"shop","time"}],"items":[{"shop","items":[keys]}]}, the exact layout load
     * expects. try-with-resources closes the writer even on failure, but the exception is only
     * printed, so callers get no sign that a save failed.
     */
    public void save() {
        File dataFile = DataFolder.get().toPath().resolve("physicaltradedata").toFile();
        try (OutputStreamWriter writer = IOUils.createWriter(dataFile)) {
            JsonObject object = JsonBuilder.object()
                    .consume(b -> {
                        JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                        for (Map.Entry<String, Long> entry : tradeResetTimers.entrySet()) {
                            array.add(JsonBuilder.object()
                                    .add("shop", entry.getKey())
                                    .add("time", entry.getValue())
                                    .build());
                        }
                        b.add("timers", array.build());
                    })
                    .consume(b -> {
                        JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                        for (Map.Entry<String, List<String>> entry : tradeItems.entrySet()) {

                            JsonBuilder.JsonArrayBuilder items = JsonBuilder.array();
                            for (String s : entry.getValue()) {
                                items.add(s);
                            }

                            array.add(JsonBuilder.object()
                                    .add("shop", entry.getKey())
                                    .add("items", items.build())
                                    .build());
                        }

                        b.add("items", array.build());
                    })
                    .build();

            GsonProvider.writeElement(writer, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load() {
        File dataFile = DataFolder.get().toPath().resolve("physicaltradedata").toFile();
        // Only the timers are cleared; tradeItems keeps entries for shops missing from the file,
        // and put replaces entries for shops that appear in it.
        tradeResetTimers.clear();

        // A failure part-way through reading leaves the entries read so far in place. A root that
        // is not a JSON object is rejected by checkState and caught below.
        try (InputStreamReader reader = IOUils.createReader(dataFile)) {
            JsonElement element = GsonProvider.readElement(reader);
            Preconditions.checkState(element.isJsonObject());
            JsonObject object = element.getAsJsonObject();

            if (object.has("timers")) {
                for (JsonElement timers : object.get("timers").getAsJsonArray()) {
                    JsonObject asJsonObject = timers.getAsJsonObject();
                    tradeResetTimers.put(asJsonObject.get("shop").getAsString(), asJsonObject.get("time").getAsLong());
                }
            }
            if (object.has("items")) {
                for (JsonElement items : object.get("items").getAsJsonArray()) {
                    JsonObject asJsonObject = items.getAsJsonObject();
                    JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
                    List<String> itemList = new ArrayList<>();
                    for (JsonElement jsonElement : asJsonArray) {
                        itemList.add(jsonElement.getAsString());
                    }
                    tradeItems.put(
                            asJsonObject.get("shop").getAsString(),
                            itemList
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: a shop refreshed Monday at 16:00 is checked on Tuesday at 14:00. The days differ,
     * but the next reset is Tuesday 15:00, so the result is false; at 15:05 it is true. A refresh
     * earlier on the same day of year always gives false.
     */
    public boolean shouldRefresh(PhysicalShop shop) {
        if (!tradeResetTimers.containsKey(shop.getName())) {
            return true;
        } else {
            Long aLong = tradeResetTimers.get(shop.getName());
            LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(aLong), TimeZone.getDefault().toZoneId());
            if (dateTime.getDayOfYear() == LocalDateTime.now().getDayOfYear()) {
                return false;
            }
            LocalDateTime nextReset = getNextReset(shop);
            // The local reset time is converted using the default time zone.
            long nextResetTime = nextReset.atZone(TimeZone.getDefault().toZoneId()).toInstant().toEpochMilli();
            return System.currentTimeMillis() >= nextResetTime;
        }
    }

    /**
     * Takes the day after the stored refresh and sets the time to 15:00:00, so a refresh at 09:30
     * still waits until 15:00 the next day. The shop must have a timer, since unboxing a missing
     * entry throws NullPointerException.
     */
    public LocalDateTime getNextReset(PhysicalShop shop) {
        LocalDateTime dateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(tradeResetTimers.get(shop.getName())), TimeZone.getDefault().toZoneId());
        return dateTime.plusDays(1).withHour(15).withMinute(0).withSecond(0);
    }

    public void storeRefresh(PhysicalShop shop) {
        tradeResetTimers.put(shop.getName(), System.currentTimeMillis());
    }

    /**
     * Shuffles a copy, so the shop's own item list keeps its order.
     */
    public void refresh(PhysicalShop physicalShop) {
        List<PhysicalShopItem> items = new ArrayList<>(physicalShop.getItems());
        Collections.shuffle(items);

        // never ask for more items than there are distinct keys, or the loop below never ends
        int dailyItems = Math.min(physicalShop.getTrade().getDailyItems(),
                (int) items.stream().map(PhysicalShopItem::getKey).distinct().count());

        // A set keeps the keys distinct, so a repeated pick only runs the loop again. With 5 items
        // over 3 distinct keys and dailyItems 4, the cap makes the target 3. With no items the cap
        // is 0, the loop is skipped and an empty list is stored.
        Set<String> newItem = new HashSet<>();

        while (newItem.size() < dailyItems) {
            String item = items.get(new Random().nextInt(items.size())).getKey();
            newItem.add(item);
        }

        tradeItems.put(physicalShop.getName(), new ArrayList<>(newItem));
        // Stamping after the items are stored makes shouldRefresh return false for the rest of the
        // day.
        storeRefresh(physicalShop);
    }

    /**
     * Returns the live map, so changes made through it are what save writes.
     */
    public Map<String, Long> getTradeResetTimers() {
        return tradeResetTimers;
    }

    public Map<String, List<String>> getTradeItems() {
        return tradeItems;
    }

    /**
     * Replaces the map object, so maps fetched earlier through the getter no longer affect save.
     */
    public void setTradeResetTimers(Map<String, Long> tradeResetTimers) {
        this.tradeResetTimers = tradeResetTimers;
    }

    public void setTradeItems(Map<String, List<String>> tradeItems) {
        this.tradeItems = tradeItems;
    }


}
