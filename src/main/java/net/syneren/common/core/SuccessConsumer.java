package net.syneren.common.core;

import java.util.function.Consumer;

import org.jetbrains.annotations.Nullable;

/**
 * Consumer that also receives an optional failure; the one-argument form reports success.
 */
public interface SuccessConsumer<T> extends Consumer<T>
{
    /**
     * Accepts the given t and throwable, which can be null.
     *
     * @param t The t to accept.
     * @param sql The nullable throwable to get.
     */
    void accept(T t, @Nullable Throwable sql);

    @Override
    default void accept(T t)
    {
        // Passing a null throwable here means no error occurred.
        accept(t, null);
    }
}
