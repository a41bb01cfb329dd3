/*
 * Holds one member's claim-block counters: accrued and bonus totals, plus a map from a claim
 * identifier to the blocks that claim uses. serialize and deserialize convert it to and from a
 * JSON object shaped like
 * {"accruedClaimBlocks":100,"bonusClaimBlocks":20,"inUseClaimBlocks":[{"identifier":1,"value":50}]},
 * where the array is optional. Instances are changed in place through the setters and the
 * per-claim methods.
 */
package net.syneren.common.modules.modules.griefprevention;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class GriefPreventionMemberData implements GsonSerializable {

    private int accruedClaimBlocks = 0;
    private int bonusClaimBlocks = 0;
    /**
     * Starts as a concurrent map; deserialize replaces it with a plain HashMap, and the setter
     * stores whatever map it is given without copying.
     */
    private Map<Integer, Integer> inUseClaimBlocks = Maps.newConcurrentMap();

    public static GriefPreventionMemberData deserialize(JsonElement element) {
        // Throws IllegalArgumentException for anything but a JSON object; both counters are
        // required, and a missing one fails with a NullPointerException from get(...).getAsInt().
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        GriefPreventionMemberData memberData = new GriefPreventionMemberData();
        memberData.setAccruedClaimBlocks(object.get("accruedClaimBlocks").getAsInt());
        memberData.setBonusClaimBlocks(object.get("bonusClaimBlocks").getAsInt());
        JsonElement claimBlocksElement = object.get("inUseClaimBlocks");
        // The array is optional because serialize leaves it out when the map is empty; without it
        // the instance keeps its fresh empty map.
        if (claimBlocksElement != null && claimBlocksElement.isJsonArray()) {
            Map<Integer, Integer> claimBlocks = new HashMap<>();
            for (JsonElement jsonElement : claimBlocksElement.getAsJsonArray()) {
                // Malformed entries are skipped one by one instead of failing the whole load; a
                // repeated identifier keeps the last value read.
                if (!jsonElement.isJsonObject()) {
                    continue;
                }
                JsonObject claimBlockObject = jsonElement.getAsJsonObject();
                JsonElement identifier = claimBlockObject.get("identifier");
                JsonElement value = claimBlockObject.get("value");
                if (!(identifier instanceof JsonPrimitive) || !(value instanceof JsonPrimitive)) {
                    continue;
                }
                claimBlocks.put(identifier.getAsInt(), value.getAsInt());
            }
            memberData.setInUseClaimBlocks(claimBlocks);
        }
        return memberData;
    }

    /**
     * Returns null, not zero, for an identifier with no entry.
     */
    public Integer getClaimBlocksInUse(Integer identifier) {
        return this.inUseClaimBlocks.get(identifier);
    }

    public void setClaimBlocksInUse(Integer identifier, Integer inUse) {
        this.inUseClaimBlocks.put(identifier, inUse);
    }

    /**
     * Sums every claim's value as an int, so an empty map gives 0 and entries of 50 and 30 give
     * 80.
     */
    public Integer getTotalInUseClaimBlocks() {
        int inUse = 0;
        for (Integer value : this.inUseClaimBlocks.values()) {
            inUse += value;
        }
        return inUse;
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("accruedClaimBlocks", accruedClaimBlocks)
                .add("bonusClaimBlocks", bonusClaimBlocks)
                .consume(builder -> {
                    // Leaving the key out for an empty map matches deserialize, which reads a
                    // missing array as no claims in use.
                    if (!this.inUseClaimBlocks.isEmpty()) {
                        JsonArray array = new JsonArray();
                        this.inUseClaimBlocks.forEach((identifier, value) -> {
                            array.add(JsonBuilder.object()
                                    .add("identifier", identifier)
                                    .add("value", value)
                                    .build());
                        });
                        builder.add("inUseClaimBlocks", array);
                    }
                })
                .build();
    }

    public int getAccruedClaimBlocks() {
        return accruedClaimBlocks;
    }

    public int getBonusClaimBlocks() {
        return bonusClaimBlocks;
    }

    /**
     * Returns the live map, so a caller's changes show up in totals and in serialization.
     */
    public Map<Integer, Integer> getInUseClaimBlocks() {
        return inUseClaimBlocks;
    }

    public void setAccruedClaimBlocks(int accruedClaimBlocks) {
        this.accruedClaimBlocks = accruedClaimBlocks;
    }

    public void setBonusClaimBlocks(int bonusClaimBlocks) {
        this.bonusClaimBlocks = bonusClaimBlocks;
    }

    public void setInUseClaimBlocks(Map<Integer, Integer> inUseClaimBlocks) {
        this.inUseClaimBlocks = inUseClaimBlocks;
    }

}
