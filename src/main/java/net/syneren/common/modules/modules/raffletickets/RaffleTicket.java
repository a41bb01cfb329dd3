/*
 * Holds one ticket type's config key, menu slot, price and optional stack amount. Lombok generates
 * the accessors, while equality and hash use only the key, so tickets with the same key match as
 * map keys.
 */
package net.syneren.common.modules.modules.raffletickets;

import java.util.Objects;

import lombok.Data;

import org.jetbrains.annotations.Nullable;

@Data
public class RaffleTicket<X extends Number> {

    private String index;
    private int slot;
    private X price;
    @Nullable private Integer amount;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RaffleTicket)) return false;
        RaffleTicket<?> that = (RaffleTicket<?>) o;
        return Objects.equals(index, that.index);
    }

    @Override
    public int hashCode() {
        return Objects.hash(index);
    }
}
