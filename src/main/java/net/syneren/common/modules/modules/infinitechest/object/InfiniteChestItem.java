/*
 * Holds one collected item type for a chest slot together with its stored amount, and converts it
 * to and from a JSON object with item, amount and slot keys. The constructor and add keep the
 * amount at zero or above. The GUI creates entries with amount 0 when a player picks an item to
 * collect.
 */
package net.syneren.common.modules.modules.infinitechest.object;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.annotation.Nonnull;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

@Getter
@Setter
public class InfiniteChestItem implements GsonSerializable {
    private CustomItem item;
    private long amount = 0;
    private int slot;

    public InfiniteChestItem(final CustomItem item, long amount, final int slot) {
        this.item = item;

        // Negative amounts, including those read from JSON, are stored as 0.
        if (amount < 0) {
            amount = 0;
        }

        this.amount = amount;
        this.slot = slot;
    }

    @Nonnull
    public static InfiniteChestItem deserialize(@Nonnull JsonElement element) {
        // A non-object element or any missing key fails here with IllegalArgumentException from
        // Preconditions.
        Preconditions.checkArgument(element.isJsonObject());

        final JsonObject object = element.getAsJsonObject();

        Preconditions.checkArgument(object.has("item"));
        Preconditions.checkArgument(object.has("amount"));
        Preconditions.checkArgument(object.has("slot"));

        final CustomItem item = CustomItem.deserialize(object.get("item").getAsJsonObject());
        final long amount = object.get("amount").getAsLong();
        final int slot = object.get("slot").getAsInt();

        return new InfiniteChestItem(item, amount, slot);
    }

    @Override
    @Nonnull
    public JsonObject serialize() {
        return JsonBuilder.object()
                .add("item", this.item)
                .add("amount", this.amount)
                .add("slot", this.slot)
                .build();
    }

    public void add(long amount, InfiniteChest chest) {
        // The chest's collected total receives the raw amount before clamping. With 5 stored,
        // add(-8, chest) takes 8 off the total while this entry drops to 0.
        this.amount += amount;
        chest.addTotalItemsCollected(amount);

        if (this.amount < 0) {
            this.amount = 0;
        }
    }

    /**
     * Clears the entry, using slot -1, which lies outside both slot layouts in the GUI.
     */
    public void destory() {
        this.amount = 0;
        this.item = null;
        this.slot = -1;
    }
}
