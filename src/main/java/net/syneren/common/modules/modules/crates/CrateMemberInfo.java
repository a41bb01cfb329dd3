/*
 * Holds one player's statistics for a single crate and converts them to and from JSON: open count,
 * first and last open times, re-roll tokens and chance, and a record per earned item. serialize
 * and deserialize must agree on key names, and some keys differ from the field names ("lastOpened"
 * for lastTimeOpened, "firstOpened" for firstTimeOpened). addEarnedReward updates the data when an
 * item is won. Each earned item maps, by its cleaned name, to a CrateRewardData that serializes
 * itself.
 */
package net.syneren.common.modules.modules.crates;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;
import net.jartex.crates.object.CrateItem;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
public class CrateMemberInfo implements GsonSerializable {

    private long opened;
    private long rerollTokens;
    /**
     * Re-roll tokens currently armed for this crate; CratesMember.doRerollFromToken spends one for
     * each re-roll it grants.
     */
    private int tokensActive;
    /**
     * Per-crate re-roll chance; CratesListener resets it to 0 once it triggers, so it works only
     * once.
     */
    private double rerollChance;
    private long lastTimeOpened;
    private long firstTimeOpened;
    /**
     * Keyed by item name with apostrophes removed, as built in addEarnedReward.
     */
    private Map<String, CrateRewardData> earnedRewards = Maps.newHashMap();

    @Override
    @NotNull
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("opened", opened)
                .add("rerollChance", rerollChance)
                .add("tokensActive", tokensActive)
                .add("lastOpened", lastTimeOpened)
                .add("firstOpened", firstTimeOpened)
                .add("rerollTokens", rerollTokens)

                .consume(builder -> {
                    JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();

                    // Each entry becomes an object of the form {"item": key, "data": {...}} inside
                    // the "rewards" array.
                    for (Map.Entry<String, CrateRewardData> stringCrateRewardDataEntry : earnedRewards.entrySet())
                        array.add(JsonBuilder.object()
                                .add("item", stringCrateRewardDataEntry.getKey())
                                .add("data", stringCrateRewardDataEntry.getValue().serialize())
                                .build())
                                .build();

                    builder.add("rewards", array.build());
                })

                .build();
    }

    /**
     * Rebuilds an instance from the object serialize produces. It throws IllegalArgumentException
     * when the element is not a JSON object. Every key must be present, since a missing one makes
     * JsonObject.get return null and the following getAs call fail.
     */
    public static CrateMemberInfo deserialize(JsonElement e) {
        Preconditions.checkArgument(e.isJsonObject());

        CrateMemberInfo crateMemberInfo = new CrateMemberInfo();
        JsonObject asJsonObject = e.getAsJsonObject();

        crateMemberInfo.setOpened(asJsonObject.get("opened").getAsLong());
        crateMemberInfo.setLastTimeOpened(asJsonObject.get("lastOpened").getAsLong());
        crateMemberInfo.setFirstTimeOpened(asJsonObject.get("firstOpened").getAsLong());
        crateMemberInfo.setRerollTokens(asJsonObject.get("rerollTokens").getAsLong());
        crateMemberInfo.setRerollChance(asJsonObject.get("rerollChance").getAsDouble());
        crateMemberInfo.setTokensActive(asJsonObject.get("tokensActive").getAsInt());

        JsonArray rewards = asJsonObject.get("rewards").getAsJsonArray();

        // Starts from a fresh map, so the result holds only the rewards listed in the array; if an
        // item key repeats, the last entry wins.
        crateMemberInfo.setEarnedRewards(Maps.newHashMap());

        for (JsonElement reward : rewards) {
            JsonObject rewardAsJsonObject = reward.getAsJsonObject();
            String item = rewardAsJsonObject.get("item").getAsString();
            CrateRewardData crateRewardData = CrateRewardData.deserialize(rewardAsJsonObject.get("data"));
            crateMemberInfo.getEarnedRewards().put(item, crateRewardData);
        }

        return crateMemberInfo;
    }

    public void addEarnedReward(CrateItem item) {
        // Apostrophes are stripped, so "King's Blade" and "Kings Blade" share one record.
        String name = item.getName().replace("'", "");

        if (!earnedRewards.containsKey(name))
            earnedRewards.put(name, new CrateRewardData());

        CrateRewardData crateRewardData = earnedRewards.get(name);

        crateRewardData.setLastTimeEarned(System.currentTimeMillis());

        // The first-earned time is set only while none is recorded (0 or less), so later wins keep
        // the original stamp; the last-earned time moves forward on every call.
        if (crateRewardData.getFirstTimeEarned() <= 0)
            crateRewardData.setFirstTimeEarned(System.currentTimeMillis());

        crateRewardData.setTimesEarned(crateRewardData.getTimesEarned() + 1);
    }

}
