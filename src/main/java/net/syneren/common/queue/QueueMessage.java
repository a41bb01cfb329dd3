/*
 * Carries the name of the player whose queue should be processed, and converts it to and from a
 * JSON object with a single "target" field. serialize and deserialize use the same key, so a sent
 * message is read back with the same target.
 */
package net.syneren.common.queue;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class QueueMessage implements GsonSerializable {

    private String target;

    /**
     * Preconditions.checkArgument throws IllegalArgumentException when the element is not a JSON
     * object.
     */
    public static QueueMessage deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();

        QueueMessage queueMessage = new QueueMessage();
        queueMessage.setTarget(object.get("target").getAsString());
        return queueMessage;
    }

    @Override
    @Nonnull
    public JsonObject serialize() {
        return JsonBuilder.object()
                .add("target", target)
                .build();
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
