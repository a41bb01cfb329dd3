/*
 * Tracks spawn progress for one boss type: the last spawn time, kill counts per dungeon mob type
 * and whether the boss is alive. @Data generates the accessors and a constructor taking only the
 * final type. serialize writes every field, and deserialize reads them back while tolerating
 * missing optional keys.
 */
package net.syneren.common.modules.modules.bosses.boss;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

import net.syneren.common.modules.modules.bosses.boss.enums.BossType;
import net.syneren.common.modules.modules.dungeons.mob.DungeonMobType;
import net.syneren.common.utils.gson.GsonSerializable;

import org.jetbrains.annotations.NotNull;

@Data
public class BossSpawnRequirements implements GsonSerializable {

    private final BossType type;
    /**
     * Stays at -1 unless a value is set or read from a last-spawn key.
     */
    private long lastSpawn = -1;
    private final Map<DungeonMobType, Integer> dungeonKills = new HashMap<>();
    private boolean alive;

    /**
     * Empties only the kill counts; lastSpawn and alive keep their values.
     */
    public void clear() {
        this.dungeonKills.clear();
    }

    public static BossSpawnRequirements deserialize(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // The type key is required; if it is absent, getAsString is called on null, and an
            // unknown name makes valueOf throw IllegalArgumentException.
            BossSpawnRequirements requirements = new BossSpawnRequirements(
                    BossType.valueOf(object.get("type").getAsString())
            );

            if (object.has("last-spawn"))
                requirements.setLastSpawn(object.get("last-spawn").getAsLong());

            if (object.has("dungeon-kills")) {
                JsonObject dungeonKills = object.get("dungeon-kills").getAsJsonObject();

                // Only names in DungeonMobType.CACHE are looked up, so any other key under
                // dungeon-kills is ignored.
                for (DungeonMobType dungeonMobType : DungeonMobType.CACHE) {
                    if (dungeonKills.has(dungeonMobType.name()))
                        requirements.getDungeonKills()
                                .put(dungeonMobType, dungeonKills.get(dungeonMobType.name()).getAsInt());
                }
            }
            if (object.has("alive"))
                requirements.setAlive(object.get("alive").getAsBoolean());

            return requirements;
        }

        // Returns null for any element that is not a JSON object, so callers must check the
        // result.
        return null;
    }

    @Override
    @NotNull
    public JsonElement serialize() {
        JsonObject object = new JsonObject();
        object.addProperty("type", type.name());
        object.addProperty("last-spawn", lastSpawn);

        JsonObject dungeonKills = new JsonObject();
        // Keys are written as enum names, which matches how deserialize looks them up.
        for (Map.Entry<DungeonMobType, Integer> entry : this.dungeonKills.entrySet())
            dungeonKills.addProperty(entry.getKey().name(), entry.getValue());
        object.add("dungeon-kills", dungeonKills);

        object.addProperty("alive", alive);
        return object;
    }
}
