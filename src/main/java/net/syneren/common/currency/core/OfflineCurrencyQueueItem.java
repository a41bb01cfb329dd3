/*
 * Holds one pending payout: a player UUID, a currency name and an amount. serialize writes the
 * keys currency, value and uuid, and deserialize reads the same keys back. The amount returned is
 * a Gson number, so its concrete type may differ from the one that was saved.
 */
package net.syneren.common.currency.core;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

public class OfflineCurrencyQueueItem implements GsonSerializable {

    private String currencyName;
    /**
     * Kept as Number because items for currencies with different numeric types share one queue.
     */
    private Number value;
    private UUID uuid;

    @Nonnull
    static OfflineCurrencyQueueItem deserialize(JsonElement element) {
        // A non-object element throws IllegalArgumentException, and a missing key fails on the get
        // call. Either way, CurrencyQueueData.load catches the error for this item only.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        OfflineCurrencyQueueItem item = new OfflineCurrencyQueueItem();

        item.setCurrencyName(object.get("currency").getAsString());
        item.setValue(object.get("value").getAsNumber());
        // The UUID is stored in its string form; text that is not a valid UUID throws
        // IllegalArgumentException.
        item.setUuid(UUID.fromString(object.get("uuid").getAsString()));

        return item;
    }


    @NotNull
    @Override
    public JsonElement serialize() {
        return JsonBuilder.object()
                .add("currency", currencyName)
                .add("value", value)
                .add("uuid", uuid)
                .build();
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public Number getValue() {
        return value;
    }

    public UUID getUuid() {

        return uuid;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setValue(Number value) {
        this.value = value;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }


}
