/*
 * Holds one timed sale-price multiplier for a player and a crop type, and converts it to and from
 * a JSON object. Its start and end times use the same unit as the now value given to isExpired.
 * deserialize reads back the keys that serialize writes, and CropBoostHandler keeps these objects
 * in its list and its file.
 */
package net.syneren.common.modules.modules.customcrops.cropboost;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.CustomCropType;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class CropBoost implements GsonSerializable {

    private CustomCropType type;
    private UUID player;
    private long startTime;
    private long endTime;
    private double multiplier;

    /**
     * The end time itself counts as expired: with end 160, now 159 is active and now 160 is
     * expired. A boost whose end was never set keeps 0, so it is expired for any non-negative now.
     */
    public boolean isExpired(long now) {
        return now >= getEndTime();
    }

    /**
     * Each key is optional, and a missing key leaves its field at the default: a null type or
     * player, and zero times and multiplier. A value of the wrong JSON kind throws from its getAs
     * call. The type is looked up by its integer id through the static
     * CustomCropsModule.getTypeByID.
     */
    public static CropBoost deserialize(JsonElement element, CustomCropsModule module) {
        // Anything other than a JSON object fails here with IllegalArgumentException, which
        // CropBoostHandler.load catches for each entry.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        CropBoost cropBoost = new CropBoost();
        if (object.has("type"))
            cropBoost.setType(CustomCropsModule.getTypeByID(object.get("type").getAsInt()));
        if (object.has("player"))
            cropBoost.setPlayer(UUID.fromString(object.get("player").getAsString()));
        // keys match the ones written by serialize()
        if (object.has("start"))
            cropBoost.setStartTime(object.get("start").getAsLong());
        if (object.has("end"))
            cropBoost.setEndTime(object.get("end").getAsLong());
        if (object.has("multiplier"))
            cropBoost.setMultiplier(object.get("multiplier").getAsDouble());

        return cropBoost;
    }

    @Override
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("type", type.getId())
                .add("player", player)
                .add("start", startTime)
                .add("end", endTime)
                .add("multiplier", multiplier)
                .build();
    }

    public CustomCropType getType() {
        return type;
    }

    public UUID getPlayer() {
        return player;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public void setType(CustomCropType type) {
        this.type = type;
    }

    public void setPlayer(UUID player) {
        this.player = player;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }
}
