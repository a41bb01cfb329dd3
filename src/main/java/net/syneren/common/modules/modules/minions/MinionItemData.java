/*
 * Tracks how many of one CustomItem a minion stores, as a long count, and converts it to and from
 * a JSON object with "item" and "amount" keys. Callers check has before remove, as MinionGUI does.
 */
package net.syneren.common.modules.modules.minions;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

public class MinionItemData implements GsonSerializable {

    private CustomItem item;
    private long amount;

    public MinionItemData(CustomItem item, long amount) {
        this.item = item;
        // Only the constructor clamps: a negative amount such as -5 is stored as 0, while set,
        // setAmount and remove take the value as given.
        if (amount < 0) {
            amount = 0;
        }
        this.amount = amount;
    }

    @Nonnull
    public static MinionItemData deserialize(JsonElement element) {
        // Each check throws IllegalArgumentException when the element is not an object or lacks
        // either key, so a returned value is always built from both fields.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject object = element.getAsJsonObject();
        Preconditions.checkArgument(object.has("item"));
        Preconditions.checkArgument(object.has("amount"));
        CustomItem item = CustomItem.deserialize(object.get("item").getAsJsonObject());
        long amount = object.get("amount").getAsLong();
        return new MinionItemData(item, amount);
    }

    @Override
    @Nonnull
    public JsonObject serialize() {
        return JsonBuilder.object().add("item", item).add("amount", amount).build();
    }

    /**
     * True when at least amount remain; with 64 stored, has(64) is true.
     */
    public boolean has(long amount) {
        return this.amount >= amount;
    }

    public void remove(long amount) {
        this.amount -= amount;
    }

    public void add(long amount) {
        this.amount += amount;
    }

    public void set(long amount) {
        this.amount = amount;
    }

    public void destory() {
        amount = 0;
        item = null;
    }

    public CustomItem getItem() {
        return item;
    }

    public long getAmount() {
        return amount;
    }

    public void setItem(CustomItem item) {
        this.item = item;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
