package net.syneren.common.utils;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A plain pair of two values.
 */
@Data
@AllArgsConstructor
public class ObjectSet<A, B> {

    /**
     * Lombok's equals and hashCode use both values, so a pair used as a map key must not be
     * changed.
     */
    private A a;
    private B b;

    public static <A, B> ObjectSet<A, B> of(A a, B b) {
        return new ObjectSet<>(a, b);
    }
}
