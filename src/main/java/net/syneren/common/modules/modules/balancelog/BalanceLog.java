/*
 * Holds one balance change (time in epoch milliseconds, kind, amount, and the other player or
 * place) and converts it to and from a JSON object with the same four keys.
 */
package net.syneren.common.modules.modules.balancelog;

import com.google.common.base.Preconditions;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.syneren.common.utils.gson.GsonSerializable;
import net.syneren.common.utils.gson.JsonBuilder;

import org.jetbrains.annotations.NotNull;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class BalanceLog implements GsonSerializable {

    private long timestamp;
    private BalanceLogType type;
    private BigDecimal amount;
    private String source;


    @Override
    public @NotNull JsonElement serialize() {
        // The amount is written as a JSON number with its fraction kept: 12.75 is stored as 12.75
        // and reads back as 12.75.
        return JsonBuilder.object()
                .add("timestamp", timestamp)
                .add("type", type.name())
                .add("amount", amount)
                .add("source", source)
                .build();
    }

    public static BalanceLog deserialize(JsonElement element) {
        // Rejects anything but a JSON object; each of the four keys must also be present, since a
        // missing one makes get return null and the chained call throw.
        Preconditions.checkArgument(element.isJsonObject());
        JsonObject asJsonObject = element.getAsJsonObject();

        BalanceLog log = new BalanceLog();
        log.setTimestamp(asJsonObject.get("timestamp").getAsLong());
        // The type is resolved by name through BalanceLogType.fromString, matching the name() that
        // serialize writes.
        log.setType(BalanceLogType.fromString(asJsonObject.get("type").getAsString()));
        log.setAmount(asJsonObject.get("amount").getAsBigDecimal());
        log.setSource(asJsonObject.get("source").getAsString());

        return log;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BalanceLog that = (BalanceLog) o;
        // All four fields take part, and BigDecimal equality counts scale, so 12.5 and 12.50
        // differ; the command relies on this equality to remove a clicked log from the list.
        return timestamp == that.timestamp && type == that.type && Objects.equals(amount, that.amount) && Objects.equals(source, that.source);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timestamp, type, amount, source);
    }

}
