/*
 * Holds one fuel item applied to a minion: its tier and the time in epoch milliseconds when it
 * runs out. deserialize and serialize convert it to and from a JSON object with optional "type"
 * and "end" keys, and isExpired compares end with the current time.
 */
package net.syneren.common.modules.modules.minions;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.syneren.common.utils.gson.JsonBuilder;

public class MinionFuel {

    private MinionFuelType type;
    private long end;

    public MinionFuel() {
    }

    /**
     * Input that is not an object yields an empty fuel with a null type and end 0, which isExpired
     * reports as expired.
     */
    public static MinionFuel deserialize(JsonElement element, MinionsModule instance) {
        MinionFuel pet = new MinionFuel();
        if (!element.isJsonObject()) {
            return pet;
        }
        JsonObject object = element.getAsJsonObject();
        if (object.has("type")) {
            pet.setType(MinionFuelType.getById(object.get("type").getAsInt()));
        }
        if (object.has("end")) {
            pet.setEnd(object.get("end").getAsLong());
        }
        return pet;
    }

    public JsonElement serialize() {
        return JsonBuilder.object().consume(b -> {
            if (type != null) {
                b.add("type", type.getId());
            }
            if (end > 0) {
                b.add("end", end);
            }
        }).build();
    }

    /**
     * True at or after end, and always true with no type, so an unset fuel never counts as active.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() >= end || type == null;
    }

    public MinionFuelType getType() {
        return type;
    }

    public long getEnd() {
        return end;
    }

    public void setType(MinionFuelType type) {
        this.type = type;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
