/*
 * Wraps a member's ViolationsData and converts it to and from a flat JSON object with keys
 * lastViolation, timesViolated, lastHack and notifications. deserialize copies only the keys that
 * are present, so missing ones keep ViolationsData's defaults; serialize writes them back and
 * skips what is null. AntiCheatMember turns both directions into strings.
 */
package net.syneren.common.modules.modules.anticheat.member;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.modules.modules.anticheat.entity.ViolationsData;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

@SuppressWarnings("FieldCanBeLocal")
public class AntiCheatMemberData implements GsonSerializable {

    private ViolationsData violationsData;

    /* ***************************************************************************************
     *
     *  Deserialize from GSON
     *
     *****************************************************************************************/
    public static AntiCheatMemberData deserialize(JsonElement element) {
        // Anything but a JSON object throws IllegalArgumentException here. Example:
        // {"timesViolated":3} yields count 3, lastViolation -1, no hack type and notifications on.
        Preconditions.checkArgument(element.isJsonObject());

        JsonObject object = element.getAsJsonObject();
        AntiCheatMemberData data = new AntiCheatMemberData();

        // A value of the wrong JSON type makes the getAs call throw, and the caller in
        // AntiCheatMember catches it.
        if (object.has("lastViolation"))
            data.getViolationsData().setLastViolation(object.get("lastViolation").getAsLong());

        if (object.has("timesViolated"))
            data.getViolationsData().setTimesViolated(object.get("timesViolated").getAsInt());

        // The hack type is stored under lastHack, not under its field name.
        if (object.has("lastHack"))
            data.getViolationsData().setLastHackType(object.get("lastHack").getAsString());

        if (object.has("notifications"))
            data.getViolationsData().setNotifications(object.get("notifications").getAsBoolean());
        else
            data.getViolationsData().setNotifications(true);

        return data;
    }

    public ViolationsData getViolationsData() {
        // Lazy creation keeps deserialize's setters and outside callers from meeting null.
        if (violationsData == null) violationsData = new ViolationsData();
        return violationsData;
    }

    /* ***************************************************************************************
     *
     *  Serialize to GSON
     *
     *****************************************************************************************/
    @Nonnull
    @Override
    public JsonElement serialize() {
        JsonBuilder.JsonObjectBuilder anticheatData = JsonBuilder.object();

        // The field is read directly rather than through the getter, so saving a member without
        // data does not give it one.
        if (violationsData != null) {
            anticheatData
                    .add("lastViolation", violationsData.getLastViolation())
                    .add("timesViolated", violationsData.getTimesViolated());

            if (violationsData.getLastHackType() != null) {
                anticheatData.add("lastHack", violationsData.getLastHackType());
            }

            anticheatData.add("notifications", violationsData.isNotifications());

        } else {
            // Without violation data, only the default notification flag is written, which
            // deserialize reads back as on.
            anticheatData.add("notifications", true);
        }

        return anticheatData.build();
    }


}
