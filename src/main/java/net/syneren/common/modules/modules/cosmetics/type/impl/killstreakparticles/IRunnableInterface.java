/*
 * Wraps a callback in a BukkitRunnable and schedules it on the plugin, either on the main thread
 * or asynchronously, as chosen by the thread context. The callback receives the runnable itself,
 * so it can cancel its own task, and the same runnable is returned to the caller.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles;

import java.util.function.Consumer;

import net.syneren.common.Core;

import org.bukkit.scheduler.BukkitRunnable;

public interface IRunnableInterface {

    default BukkitRunnable runTaskTimer(ParticleThreadContext threadContext, final Consumer<BukkitRunnable> block, long delay, long period) {
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                // Passing this lets the block cancel its own task, which is how FireCage ends its
                // repeating effect.
                block.accept(this);
            }
        };

        if(threadContext == ParticleThreadContext.ASYNC){
            runnable.runTaskTimerAsynchronously(Core.getInstance(), delay, period);
            return runnable;
        } else if(threadContext == ParticleThreadContext.SYNC){
            runnable.runTaskTimer(Core.getInstance(), delay, period);
            return runnable;
        }

        // Reached only when threadContext is null, since the enum has just SYNC and ASYNC; the
        // runnable is then never scheduled and the caller receives null.
        return null;
    }

    /**
     * Makes the same thread-context choice as runTaskTimer, but runs the block once after delay
     * ticks instead of repeating it.
     */
    default BukkitRunnable runTaskLater(ParticleThreadContext threadContext, final Consumer<BukkitRunnable> block, long delay) {
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                block.accept(this);
            }
        };

        if(threadContext == ParticleThreadContext.ASYNC){
            runnable.runTaskLaterAsynchronously(Core.getInstance(), delay);
            return runnable;
        } else if(threadContext == ParticleThreadContext.SYNC){
            runnable.runTaskLater(Core.getInstance(), delay);
            return runnable;
        }

        return null;
    }


}
