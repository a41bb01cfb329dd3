/*
 * Queue entry carrying one balance change as a BigDecimal. The value is read from the content
 * element when decoding and written back out, together with the entry's type, as a JSON string
 * when encoding.
 */
package net.syneren.common.queue.type.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

import net.syneren.common.queue.AbstractQueueData;
import net.syneren.common.queue.type.BalanceChangeQueueData;

/**
 * Encoded as {"type": "balanceChange", "content": changed value}.
 */
public class BalanceChangeQueueDataImpl extends AbstractQueueData implements BalanceChangeQueueData {

    /**
     * Zero until content is decoded, so an entry that is never decoded applies no change.
     */
    private BigDecimal changedValue = BigDecimal.ZERO;

    @Override
    public BigDecimal getChangedValue() {
        return changedValue;
    }

    @Override
    public void decodeContent(JsonElement content) {
        // Throws when the content is not numeric, and the previous value then stays in place.
        this.changedValue = content.getAsBigDecimal();
    }

    @Override
    public String asEncodedString() {
        JsonObject object = new JsonObject();
        object.addProperty("type", getType());
        // JsonPrimitive keeps the BigDecimal exactly, so a scale such as 10.50 survives encoding.
        object.add("content", new JsonPrimitive(changedValue));
        return object.toString();
    }
}
