/*
 * Per-item reward record inside CrateMemberInfo: how many times a player won the item, and the
 * first and last win times in epoch milliseconds. serialize writes the three fields under their
 * own names and deserialize reads them back. deserialize rejects a non-object with
 * IllegalArgumentException and fails on any missing key.
 */
package net.syneren.common.modules.modules.crates;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lombok.Data;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Data
public class CrateRewardData implements GsonSerializable {

    private long timesEarned;
    private long lastTimeEarned;
    /**
     * Zero or less means the item was never earned; CrateMemberInfo.addEarnedReward and the admin
     * menus both test for this.
     */
    private long firstTimeEarned;

    @Override
    @NotNull
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("timesEarned", timesEarned)
                .add("lastTimeEarned", lastTimeEarned)
                .add("firstTimeEarned", firstTimeEarned)
                .build();
    }

    public static CrateRewardData deserialize(JsonElement e) {
        Preconditions.checkArgument(e.isJsonObject());

        CrateRewardData crateRewardData = new CrateRewardData();
        JsonObject asJsonObject = e.getAsJsonObject();

        crateRewardData.setTimesEarned(asJsonObject.get("timesEarned").getAsLong());
        crateRewardData.setLastTimeEarned(asJsonObject.get("lastTimeEarned").getAsLong());
        crateRewardData.setFirstTimeEarned(asJsonObject.get("firstTimeEarned").getAsLong());

        return crateRewardData;
    }

}
