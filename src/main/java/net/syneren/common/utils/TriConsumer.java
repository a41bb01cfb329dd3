/*
 * Callback that takes three arguments of independent types and returns nothing.
 */
package net.syneren.common.utils;

public interface TriConsumer<K, V, S> {

    void accept(K first, V second, S third);

}
