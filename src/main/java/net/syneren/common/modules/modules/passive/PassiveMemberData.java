/*
 * Holds two epoch-millisecond times for passive mode, when it was last turned on and when it ends,
 * with 0 meaning never. Converts them to and from a JSON object with the keys activeUntil and
 * lastActivated.
 */
package net.syneren.common.modules.modules.passive;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class PassiveMemberData implements GsonSerializable {

    private long lastActivated = 0;

    private long activeUntil = 0;

    public PassiveMemberData() {
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        JsonBuilder.JsonObjectBuilder builder = JsonBuilder.object();
        builder.add("activeUntil", activeUntil);
        builder.add("lastActivated", lastActivated);
        return builder.build();
    }

    public static PassiveMemberData deserialize(JsonElement element) {

        // A non-object throws IllegalArgumentException, and a missing key makes get return null so
        // getAsLong throws; PassiveMember.deserializePassiveMemberData catches both and falls back
        // to empty data.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        PassiveMemberData memberData = new PassiveMemberData();
        memberData.setActiveUntil(object.get("activeUntil").getAsLong());
        memberData.setLastActivated(object.get("lastActivated").getAsLong());
        return memberData;

    }


    public long getLastActivated() {
        return lastActivated;
    }

    public long getActiveUntil() {
        return activeUntil;
    }

    public void setLastActivated(long lastActivated) {
        this.lastActivated = lastActivated;
    }

    public void setActiveUntil(long activeUntil) {
        this.activeUntil = activeUntil;
    }
}
