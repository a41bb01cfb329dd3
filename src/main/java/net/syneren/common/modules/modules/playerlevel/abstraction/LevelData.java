/*
 * Holds one player's level state (the current level number, progress per requirement, unlocked
 * reward tiers, level and bracket colors, and claimed reward levels per tier) and converts it to
 * and from JSON. serialize writes tiers and bracket colors by their keys, and deserialize resolves
 * those keys back through the registered PlayerLevelModule, so both sides depend on those names
 * staying stable. addProgress and addUnlockedTierRewards are the mutators, and each creates a
 * missing map entry on first use.
 */
package net.syneren.common.modules.modules.playerlevel.abstraction;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import net.syneren.common.Core;
import net.syneren.common.modules.modules.playerlevel.PlayerLevelModule;
import net.syneren.common.modules.modules.playerlevel.color.BracketColor;
import net.syneren.common.modules.modules.playerlevel.requirements.PlayerLevelRequirementProgress;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

@Getter
@Setter
@ToString
@EqualsAndHashCode
public class LevelData implements GsonSerializable {
    /**
     * Null means no level is stored; LevelEntity then reads level key 0.
     */
    private Integer level;
    /**
     * Keyed by requirement identifier; addProgress creates entries as they are needed.
     */
    private Map<String, PlayerLevelRequirementProgress> requirementProgress = Maps.newHashMap();
    private List<LevelRewardTier> unlockedTiers = new ArrayList<>();
    private String levelColor;
    /**
     * Starts as the default bracket; deserialize replaces it whenever a bracketColors object is
     * present.
     */
    private BracketColor bracketColor = new BracketColor("Default", "&8");
    private List<BracketColor> unlockedColors = new ArrayList<>();

    /**
     * Maps a tier to the level numbers recorded for it. Because LevelRewardTier hashes by
     * identifiable name only, a real tier and a placeholder with the same name share one entry.
     */
    private Map<LevelRewardTier, List<Integer>> unlockedRewards = new HashMap<>();

    @Override
    public @Nonnull JsonElement serialize() {
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
        // Level and levelColor are left out when null, and deserialize then keeps their null
        // defaults, so their absence survives a round trip.
        if(level != null) {
            builder.add("level", level);
        }

        JsonBuilder.JsonObjectBuilder bracketBuilder = JsonBuilder.object();
        bracketBuilder.add("selected", bracketColor.getKey());
        bracketBuilder.add("unlocked", JsonBuilder.array().consume(b -> {
            for(BracketColor unlockedColor : unlockedColors) {
                b.add(unlockedColor.getKey());
            }
        }));

        if(levelColor != null) {
            builder.add("levelColor", levelColor);
        }

        builder.add("bracketColors", bracketBuilder.build());

        // A progress entry that fails to serialize is reported and skipped, so one bad entry does
        // not lose the rest of the document.
        JsonBuilder.JsonObjectBuilder reqProgress = JsonBuilder.object();
        for(Map.Entry<String, PlayerLevelRequirementProgress> entry : requirementProgress.entrySet()) {
            try {
                reqProgress.add(entry.getKey(), entry.getValue().serialize());
            }catch (Exception e) {
                e.printStackTrace();
                Core.quickSentryCapture(e);
            }
        }
        builder.add("progress", reqProgress.build());

        // Tiers are written by identifiable name, and deserialize maps them back through the
        // module.
        if(!unlockedTiers.isEmpty()) {
            JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
            for(LevelRewardTier unlockedTier : unlockedTiers) {
                array.add(unlockedTier.getIdentifiableName());
            }
            builder.add("unlockedTiers", array);
        }

        // claimedRewards is an array of tier and levels objects; for example, a tier with levels 3
        // and 5 becomes {"tier": name, "levels": [3, 5]}. It is written only when unlockedTiers is
        // non-empty.
        if(!unlockedTiers.isEmpty()) {
            builder.consume(b -> {
                JsonBuilder.JsonArrayBuilder objects = JsonBuilder.array();
                for (var rewardEntry : unlockedRewards.entrySet()) {
                    JsonBuilder.JsonObjectBuilder object = JsonBuilder.object();
                    object.add("tier", rewardEntry.getKey().getIdentifiableName());
                    JsonBuilder.JsonArrayBuilder levels = JsonBuilder.array();
                    for(Integer integer : rewardEntry.getValue()) {
                        levels.add(integer);
                    }
                    object.add("levels", levels);
                    objects.add(object.build());
                }
                b.add("claimedRewards", objects);
            });
        }

        return builder.build();
    }

    /**
     * Rebuilds the state from an object produced by serialize. A non-object element throws
     * IllegalArgumentException, and any missing key leaves that field at its default.
     */
    public static LevelData deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject jsonObject = element.getAsJsonObject();
        LevelData memberData = new LevelData();
        // The module is needed whenever bracketColors, unlockedTiers or claimedRewards are
        // present, since it resolves their keys.
        PlayerLevelModule module = Core.getModuleManager().get(PlayerLevelModule.class);

        if(jsonObject.has("level")) {
            memberData.setLevel(jsonObject.get("level").getAsInt());
        }

        if(jsonObject.has("progress")) {
            JsonObject object = jsonObject.get("progress").getAsJsonObject();
            for (var entry : object.entrySet()) {
                memberData.getRequirementProgress().put(entry.getKey(), PlayerLevelRequirementProgress.deserialize(entry.getValue()));
            }
        }
        if(jsonObject.has("levelColor")) {
            memberData.setLevelColor(jsonObject.get("levelColor").getAsString());
        }
        if(jsonObject.has("bracketColors")) {
            JsonObject bracketColors = jsonObject.get("bracketColors").getAsJsonObject();
            // Inside bracketColors the selected key is required; whatever the module returns for
            // it is stored as the bracket color.
            memberData.setBracketColor(module.getBracketColor(bracketColors.get("selected").getAsString()));
            if(bracketColors.has("unlocked")) {
                JsonArray asJsonArray = bracketColors.get("unlocked").getAsJsonArray();
                // The unlocked list is replaced, and keys the module does not know are dropped
                // rather than kept.
                memberData.setUnlockedColors(new ArrayList<>());
                for(JsonElement jsonElement : asJsonArray) {
                    BracketColor bracketColor = module.getBracketColor(jsonElement.getAsString());
                    if(bracketColor != null) {
                        memberData.getUnlockedColors().add(bracketColor);
                    }
                }
            }
        }

        if(jsonObject.has("unlockedTiers")) {
            JsonArray array = jsonObject.getAsJsonArray("unlockedTiers");
            for(JsonElement jsonElement : array) {
                LevelRewardTier tier = module.getTier(jsonElement.getAsString());
                if(tier != null) {
                    memberData.getUnlockedTiers().add(tier);
                }else {
                    // An unknown tier name is kept as a FakeLevelRewardTier; for example, "gold"
                    // becomes a tier named "gold" with display "Fake-gold". It is therefore
                    // written back unchanged on the next serialize.
                    memberData.getUnlockedTiers().add(new FakeLevelRewardTier(jsonElement.getAsString(), "Fake-" + jsonElement.getAsString()));
                }
            }
        }

        if(jsonObject.has("claimedRewards")) {
            JsonArray claimedRewards = jsonObject.get("claimedRewards").getAsJsonArray();
            for(JsonElement claimedReward : claimedRewards) {
                JsonObject asJsonObject = claimedReward.getAsJsonObject();
                String tier = asJsonObject.get("tier").getAsString();
                LevelRewardTier levelRewardTier = module.getTier(tier);
                if(levelRewardTier == null) {
                    levelRewardTier = new FakeLevelRewardTier(tier, "Fake-" + tier);
                }
                List<Integer> levelList = new ArrayList<>();
                JsonArray levels = asJsonObject.get("levels").getAsJsonArray();
                for(JsonElement level : levels) {
                    levelList.add(level.getAsInt());
                }
                // If two entries name the same tier, the later one replaces the earlier list.
                memberData.getUnlockedRewards().put(levelRewardTier, levelList);
            }
        }

        return memberData;
    }

    /**
     * Creates an empty progress record for a new identifier before delegating, so callers need no
     * setup.
     */
    public void addProgress(String identifier, String key, Object value) {
        if(!requirementProgress.containsKey(identifier)) {
            requirementProgress.put(identifier, new PlayerLevelRequirementProgress());
        }
        requirementProgress.get(identifier).addProgress(key, value);
    }

    /**
     * Level numbers are appended without a duplicate check, so recording the same level twice
     * stores it twice.
     */
    public void addUnlockedTierRewards(LevelRewardTier unclaimedTier, Level level) {
        unlockedRewards.putIfAbsent(unclaimedTier, new ArrayList<>());
        unlockedRewards.get(unclaimedTier).add(level.getLevel());
    }
}
