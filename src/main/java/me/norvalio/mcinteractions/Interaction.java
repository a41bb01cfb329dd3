/*
 * Future that can be completed with a value whose type is not checked.
 */
package me.norvalio.mcinteractions;

import java.util.concurrent.CompletableFuture;

public class Interaction<T> extends CompletableFuture<T> {

    void completeUnsafe(Object object) {
        this.complete((T) object);
    }
}
