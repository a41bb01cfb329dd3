package net.syneren.common.modules.modules.commandcooldown.entity;

import com.google.gson.annotations.Expose;

import org.bukkit.scheduler.BukkitTask;

/**
 * A member's state for one command modifier: when its cooldown and warmup end (timestamps in
 * milliseconds) and the warmup task still pending, which is never stored.
 */
public class CommandModifier {

    /**
     * Both default to 0, which is always in the past, so a new modifier has no cooldown or warmup
     * running.
     */
    @Expose
    private long cooldown;
    @Expose
    private long warmup;

    /**
     * This is non-null only while a warmup is pending. The listener refuses a second start while
     * it is set, and movement cancels it.
     */
    private transient BukkitTask task;

    public long getCooldown() {
        return cooldown;
    }

    public void setCooldown(long cooldown) {
        this.cooldown = cooldown;
    }

    public long getWarmup() {
        return warmup;
    }

    public void setWarmup(long warmup) {
        this.warmup = warmup;
    }

    public BukkitTask getTask() {
        return task;
    }

    public void setTask(BukkitTask task) {
        this.task = task;
    }
}
