/*
 * Callback with a single method, run when an animation finishes.
 */
package net.syneren.common.modules.modules.minions.utils;

public interface FinishAnimation {

    void finished();
}
