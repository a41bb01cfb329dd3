/*
 * Pairs a Booster with the absolute time it ends, the name of whoever started it and a group tag,
 * and converts it to and from a flat JSON object. serialize writes the booster's settings plus the
 * end time, and deserialize rebuilds a fresh Booster from the same keys, dropping any entry whose
 * end time has already passed. The group set here is what Booster's TEAM handling writes with
 * setGroup and later reads back in activateFromSync.
 */
package net.syneren.common.modules.modules.boosters.objects;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.modules.modules.boosters.objects.enums.ActiveType;
import net.syneren.common.modules.modules.boosters.objects.enums.BoosterType;
import net.syneren.common.utils.gson.GsonSerializable;

public class ActiveBooster implements GsonSerializable {

    private final Booster booster;
    private final String ownerName;
    private final long until;
    private String group;

    public ActiveBooster(Booster booster, long until, String ownerName, String group) {
        this.booster = booster;
        this.until = until;
        this.ownerName = ownerName;
        this.group = group;
    }

    /**
     * Group defaults to "global"; TEAM activation later overwrites it with the group's id through
     * setGroup.
     */
    public ActiveBooster(Booster booster, long until, String ownerName) {
        this(booster, until, ownerName, "global");
    }

    /**
     * Expects every key that serialize writes; a missing key makes object.get return null and the
     * call fails. When "timeleft" is not later than now, it returns null instead of an object, so
     * callers must null-check. The rebuilt Booster keeps its default expires of -1, because that
     * field is never written.
     */
    public static ActiveBooster deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());

        JsonObject object = element.getAsJsonObject();

        long duration = object.get("duration").getAsLong();
        double multiplier = object.get("multiplier").getAsDouble();

        ActiveType activeType = ActiveType.getTypeByName(object.get("activeType").getAsString());

        Booster booster = new Booster();

        booster.setDuration(duration);
        booster.setMultiplier(multiplier);
        booster.setActiveType(activeType);
        booster.setBoosterType(BoosterType.getById(object.get("type").getAsInt()));

        long timeleft = object.get("timeleft").getAsLong();
        String owner = object.get("owner").getAsString();
        String group = object.get("group").getAsString();
        if (System.currentTimeMillis() < timeleft) {
            return new ActiveBooster(booster, timeleft, owner, group);
        }
        return null;
    }

    /**
     * The comparison is strict, so at exactly until this still reports active, while deserialize
     * at that same instant already returns null.
     */
    public boolean isExpired() {
        return System.currentTimeMillis() > until;
    }

    public double getMultiplier() {
        return this.booster.getMultiplier();
    }


    public BoosterType getType() {
        return this.booster.getBoosterType();
    }

    public boolean isPersonal() {
        return this.booster.isPersonal();
    }

    public ActiveType getActiveType() {
        return this.booster.getActiveType();
    }

    @Nonnull
    @Override
    public JsonObject serialize() {
        JsonObject object = new JsonObject();

        Booster booster = getBooster();

        // The key pairs must match deserialize. activeType is stored by enum name and read back
        // through getTypeByName, and type is stored by numeric id and read back through getById.
        // "timeleft" holds the absolute end time in epoch milliseconds, not a remaining span.
        object.addProperty("duration", booster.getDuration());
        object.addProperty("multiplier", booster.getMultiplier());
        object.addProperty("timeleft", getUntil());
        object.addProperty("owner", getOwnerName());
        object.addProperty("activeType", getBooster().getActiveType().name());
        object.addProperty("type", getBooster().getBoosterType().getId());
        object.addProperty("group", getGroup());

        return object;
    }

    public Booster getBooster() {
        return booster;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public long getUntil() {
        return until;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
