/*
 * Holds one entry in a chest's activity history (a name, an action text, an amount, a price and a
 * timestamp) and converts it to and from a JSON object that uses the same five keys.
 */
package net.syneren.common.modules.modules.infinitechest.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import javax.annotation.Nonnull;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class InfiniteChestActivityLog implements GsonSerializable {

    private String name;
    private String action;
    private Long amount;
    private Long time;
    private BigDecimal price;

    /**
     * The primitive amount and time are boxed into the Long fields.
     */
    public InfiniteChestActivityLog(String name, String action, long amount, BigDecimal price, long time) {
        this.name = name;
        this.action = action;
        this.amount = amount;
        this.price = price;
        this.time = time;
    }

    @Nonnull
    public static InfiniteChestActivityLog deserialize(JsonElement element) {
        // All five keys are required, and a missing one throws IllegalArgumentException; a value
        // of the wrong JSON type fails in the getAs call that reads it.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("name"));
        Preconditions.checkArgument(object.has("action"));
        Preconditions.checkArgument(object.has("amount"));
        Preconditions.checkArgument(object.has("price"));
        Preconditions.checkArgument(object.has("time"));
        String name = object.get("name").getAsString();
        String action = object.get("action").getAsString();
        long amount = object.get("amount").getAsLong();
        BigDecimal price = object.get("price").getAsBigDecimal();
        long time = object.get("time").getAsLong();

        return new InfiniteChestActivityLog(name, action, amount, price, time);
    }

    @Nonnull
    @Override
    public JsonElement serialize() {
        // Writes exactly the keys that deserialize requires, so a written entry can be read back.
        return JsonBuilder.object()
                .add("name", name)
                .add("action", action)
                .add("amount", amount)
                .add("price", price)
                .add("time", time)
                .build();
    }

    public String getName() {
        return this.name;
    }
    public String getAction() {
        return this.action;
    }
    public Long getAmount() {
        return this.amount;
    }
    public Long getTime() {
        return this.time;
    }
    public BigDecimal getPrice() {
        return this.price;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setAction(String action) {
        this.action = action;
    }
    public void setAmount(Long amount) {
        this.amount = amount;
    }
    public void setTime(Long time) {
        this.time = time;
    }
    public void setPrice(BigDecimal price) {
        this.price = price;
    }
    /**
     * Leaves every field null until the setters are called.
     */
    public InfiniteChestActivityLog() {
    }
}
