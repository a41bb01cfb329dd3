/*
 * Holds a member's mob points, kill counter and upgrade levels, and converts them to and from
 * JSON. serialize writes the keys mobPoint and mobKills and an upgrades array of type/level
 * objects, and deserialize reads the same keys, so the two methods must change together.
 */
package net.syneren.common.modules.modules.mobmastery;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.google.gson.JsonElement;

import java.util.Locale;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.mobmastery.upgrade.MobMasteryUpgradeType;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
public class MobMasteryMemberData implements GsonSerializable {

    private long mobPoints;
    private long mobKills;
    /**
     * Maps each upgrade type to the level owned; a type with no entry counts as level 0 for the
     * member.
     */
    private Map<MobMasteryUpgradeType, Integer> upgrades = Maps.newConcurrentMap();

    public static MobMasteryMemberData deserialize(JsonElement element) {
        // Input that is not a JSON object throws IllegalArgumentException, and any missing key
        // leaves its field at 0 or as an empty map.
        Preconditions.checkArgument(element.isJsonObject());
        var json = element.getAsJsonObject();
        MobMasteryMemberData data = new MobMasteryMemberData();

        if (json.has("mobPoint")) {
            data.setMobPoints(json.get("mobPoint").getAsInt());
        }

        if (json.has("mobKills")) {
            data.setMobKills(json.get("mobKills").getAsInt());
        }

        if (json.has("upgrades")) {
            var array = json.get("upgrades").getAsJsonArray();

            for (JsonElement jsonElement : array) {
                var upgradeJson = jsonElement.getAsJsonObject();
                // Type names are upper-cased with Locale.ROOT, so matching them against enum
                // constants does not depend on the default locale.
                var type = upgradeJson.get("type").getAsString().toUpperCase(Locale.ROOT);

                try {
                    var mmType = MobMasteryUpgradeType.valueOf(type);
                    data.getUpgrades().put(mmType, upgradeJson.get("level").getAsInt());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    @Override
    @NotNull
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("mobPoint", mobPoints)
                .add("mobKills", mobKills)
                .consume(b -> {
                    var array = JsonBuilder.array();

                    for (Map.Entry<MobMasteryUpgradeType, Integer> entry : upgrades.entrySet()) {
                        array.add(JsonBuilder.object()
                                .add("type", entry.getKey().name())
                                .add("level", entry.getValue())
                                .build());
                    }

                    b.add("upgrades", array.build());
                }).build();
    }
}
