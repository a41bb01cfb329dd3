/*
 * One entry in a member's delivery history: a target name, an amount, a timestamp, a direction and
 * a list of item names. serialize writes these as a JSON object and deserialize rebuilds an entry
 * from one. The JSON keys differ from the field names: timeStamp is stored under "timestamp" and
 * itemNames under "items".
 */
package net.syneren.common.modules.modules.maildelivery;

import com.google.common.base.Preconditions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
public class MailDeliveryLog implements GsonSerializable {

    private String target;
    private int amount;
    private long timeStamp;
    /**
     * deserialize falls back to TO when no type was stored.
     */
    private MailDeliveryLogType type;
    private List<String> itemNames = new ArrayList<>();

    @NotNull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("target", target)
                .add("amount", amount)
                .add("timestamp", timeStamp)
                .add("type", this.type.name())
                .consume(b -> {
                    final JsonBuilder.JsonArrayBuilder array = JsonBuilder.array();
                    for (String itemName : itemNames) {
                        array.add(itemName);
                    }
                    b.add("items", array.build());
                })
                .build();
    }

    /**
     * "target", "amount" and "timestamp" are required and throw if absent; a non-object element
     * fails the precondition, and an unknown type name makes valueOf throw.
     */
    public static MailDeliveryLog deserialize(JsonElement element) {
        Preconditions.checkArgument(element.isJsonObject());
        final MailDeliveryLog mailDeliveryLog = new MailDeliveryLog();
        final JsonObject asJsonObject = element.getAsJsonObject();
        mailDeliveryLog.setTarget(asJsonObject.get("target").getAsString());
        mailDeliveryLog.setAmount(asJsonObject.get("amount").getAsInt());
        mailDeliveryLog.setTimeStamp(asJsonObject.get("timestamp").getAsLong());
        if (asJsonObject.has("type")) {
            mailDeliveryLog.setType(MailDeliveryLogType.valueOf(asJsonObject.get("type").getAsString()));
        } else {
            mailDeliveryLog.setType(MailDeliveryLogType.TO);
        }

        if (asJsonObject.has("items")) {
            final JsonArray asJsonArray = asJsonObject.get("items").getAsJsonArray();
            // Without an "items" key, the list from the field initializer stays and is empty.
            mailDeliveryLog.setItemNames(new ArrayList<>());
            for (JsonElement jsonElement : asJsonArray) {
                mailDeliveryLog.getItemNames().add(jsonElement.getAsString());
            }
        }

        return mailDeliveryLog;
    }
}
