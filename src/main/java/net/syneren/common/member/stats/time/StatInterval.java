package net.syneren.common.member.stats.time;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import javax.annotation.Nonnull;

import net.syneren.common.core.Identifiable;
import net.syneren.common.core.Nameable;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public interface StatInterval extends Identifiable, Nameable, GsonSerializable {

    @Nonnull
    static StatInterval deserialize(JsonElement element) {
        // Only a JSON primitive holding an int id is accepted; anything else throws
        // IllegalArgumentException.
        Preconditions.checkArgument(element.isJsonPrimitive());

        JsonPrimitive object = element.getAsJsonPrimitive();

        StatInterval statInterval = StatIntervalImpl.getById(object.getAsInt());

        if (statInterval != null) return statInterval;

        return new StatIntervalFake(object.getAsInt());
    }

    @Override
    int getId();

    @Override
    String getName();

    /**
     * Get if the interval pattern is available to
     * reset its stats.
     *
     * @return true for all base intervals
     */
    boolean isAvailable();

    /**
     * Compares the given timestamp with this interval type and
     * returns true only if interval type reflects timestamp.
     *
     * @param time timestamp
     * @return true after comparison if timestamps matches interval type
     */
    boolean compareIntervalType(long time);

    @Nonnull
    default JsonElement serialize() {
        return JsonBuilder.primitive(getId());
    }

}
