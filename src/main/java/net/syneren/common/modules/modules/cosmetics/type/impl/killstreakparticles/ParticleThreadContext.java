/*
 * Selects whether IRunnableInterface schedules particle tasks on the main server thread or
 * asynchronously.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles;

public enum ParticleThreadContext {
    SYNC,
    ASYNC
}
