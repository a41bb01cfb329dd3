/*
 * Holds one member's per-suit progress: blocks mined and gems stored, both keyed by suit id, plus
 * the worn suit and enchants per armor piece type. Lombok @Data supplies the remaining accessors,
 * equals and hashCode. serialize and deserialize handle only the two id-keyed maps, so the worn
 * suit and enchants are absent from the JSON and start empty after a reload. Counts are read
 * through getOrDefault, so an unknown suit id reads as 0.
 */
package net.syneren.common.modules.modules.minesuit;

import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import lombok.Data;

import net.syneren.common.Core;
import net.syneren.common.customenchant.EnchantsMap;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.Nullable;

@Data
public class MineSuitMemberData implements GsonSerializable {
    
    /**
     * Both maps are concurrent maps keyed by suit id, and they accept no null key or value.
     */
    private Map<String, Long> blocksMined = Maps.newConcurrentMap();
    private Map<String, Long> gemStorage = Maps.newConcurrentMap();
    @Nullable
    private MineSuit wearingSuit;
    /**
     * The type-based accessors create this map lazily; it stays null until one of them or the map
     * setter runs.
     */
    private Map<MineSuitPieceType, EnchantsMap> enchants;

    public void setEnchants(MineSuitPieceType type, EnchantsMap enchantsMap) {
        if (this.enchants == null) {
            enchants = new HashMap<>();
        }
        enchants.put(type, enchantsMap);
    }

    /**
     * Never returns null: a missing entry is created empty and stored, so changes made to the
     * returned map are kept.
     */
    public EnchantsMap getEnchants(MineSuitPieceType type) {
        if (this.enchants == null) {
            enchants = new HashMap<>();
        }
        EnchantsMap enchantsMap = enchants.get(type);
        if (enchantsMap == null) {
            enchantsMap = new EnchantsMap();
            enchants.put(type, enchantsMap);
        }
        return enchantsMap;
    }

    public Map<MineSuitPieceType, EnchantsMap> getEnchants() {
        return enchants;
    }

    public void setEnchants(Map<MineSuitPieceType, EnchantsMap> enchants) {
        this.enchants = enchants;
    }

    /**
     * Empties the existing map in place and does nothing while it has never been created.
     */
    public void clearEnchants() {
        if (enchants != null) enchants.clear();
    }

    @Override
    @Nonnull
    public JsonElement serialize() {
        // Each map becomes an array of type/amount objects, and empty arrays are left out, so
        // fresh data serializes to an empty object. For example, blocksMined {ruby-suit=120} gives
        // a blocks array holding one object with type ruby-suit and amount 120.
        return JsonBuilder.object()
                .consume(
                        b -> {
                            JsonArray array = generateArrayFromMap(blocksMined);
                            if (array.size() > 0) {
                                b.add("blocks", array);
                            }
                        }
                )
                .consume(
                        b -> {
                            JsonArray array = generateArrayFromMap(gemStorage);
                            if (array.size() > 0) {
                                b.add("storage", array);
                            }
                        }
                ).build();
    }

    public void addToStorage(int amount, MineSuit suit) {
        addToStorage(amount, suit.getId());
    }

    public void addToStorage(int amount, String suit) {
        // Seeding 0 first means the sum below never unboxes a missing value. For example, 30
        // stored plus 5 gives 35.
        gemStorage.putIfAbsent(suit, 0L);
        gemStorage.put(suit, gemStorage.get(suit) + amount);
    }

    private JsonArray generateArrayFromMap(Map<String, Long> map) {
        JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
        for (Map.Entry<String, Long> en : map.entrySet()) {
            array.add(
                    JsonBuilder.object()
                            .add("type", en.getKey())
                            .add("amount", en.getValue())
                            .build()
            );
        }
        return array.build();
    }

    public static MineSuitMemberData deserialize(JsonElement element) {
        MineSuitMemberData mineSuitMemberData = new MineSuitMemberData();
        JsonObject object = element.getAsJsonObject();
        // A malformed blocks entry throws out of this method, and
        // MineSuitMember.deserializeMineSuitMemberData turns that into empty data. A malformed
        // storage array is instead reported and skipped, which keeps the blocks already read.
        if (object.has("blocks")) {
            JsonArray blocks = object.get("blocks").getAsJsonArray();
            for (JsonElement jsonElement : blocks) {
                JsonObject asJsonObject = jsonElement.getAsJsonObject();
                String type = asJsonObject.get("type").getAsString();
                long amount = asJsonObject.get("amount").getAsLong();
                mineSuitMemberData.getBlocksMined().put(type, amount);
            }
        }
        if (object.has("storage")) {
            try {
                JsonArray storage = object.get("storage").getAsJsonArray();
                for (JsonElement jsonElement : storage) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    String type = asJsonObject.get("type").getAsString();
                    long amount = asJsonObject.get("amount").getAsLong();
                    mineSuitMemberData.getGemStorage().put(type, amount);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Core.quickSentryCapture(e);
            }
        }
        return mineSuitMemberData;
    }

    public void addBlock(MineSuit suit, long amount) {
        // Adds onto the existing count, starting from 0 for a suit not seen yet.
        getBlocksMined().put(suit.getId(), getBlocksMined().getOrDefault(suit.getId(), 0L) + amount);
    }

    public long getBlocksBroken(MineSuit mineSuit) {
        return getBlocksMined().getOrDefault(mineSuit.getId(), 0L);
    }

    public long getStoredGems(MineSuit value) {
        return getStoredGems(value.getId());
    }

    public long getStoredGems(String value) {
        return gemStorage.getOrDefault(value, 0L);
    }

    public boolean hasStoredGems(MineSuit suit, long needed) {
        return getStoredGems(suit) >= needed;
    }

    public void takeGemsFromStorage(MineSuit suit, long amount) {
        takeGemsFromStorage(suit.getId(), amount);
    }

    public void takeGemsFromStorage(String suit, long amount) {
        long current = getStoredGems(suit);
        long newAmount = current - amount;
        // Clamped so storage never goes negative; taking 80 from 50 leaves 0, not -30.
        gemStorage.put(suit, Math.max(0, newAmount));
    }

}
