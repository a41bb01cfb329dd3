/*
 * Forwards each call to the Bukkit scheduler with the plugin from Core.getPlugin as the owning
 * plugin. Delays and intervals are in server ticks, and the asynchronous variants run off the main
 * server thread.
 */
package net.syneren.common.utils;

import net.syneren.common.Core;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

/**
 * SynerenScheduler
 * Just a wrapper for the default Bukkit scheduler
 */
public class SynerenScheduler {

	public BukkitTask runTask(Runnable runnable) {
		return Bukkit.getScheduler().runTask(Core.getPlugin(), runnable);
	}

	public BukkitTask runTaskAsynchronously(Runnable runnable) {
		return Bukkit.getScheduler().runTaskAsynchronously(Core.getPlugin(), runnable);
	}

	public BukkitTask runTaskLater(Runnable runnable, long delay) {
		return Bukkit.getScheduler().runTaskLater(Core.getPlugin(), runnable, delay);
	}

	public BukkitTask runTaskLaterAsynchronously(Runnable runnable, long delay) {
		return Bukkit.getScheduler().runTaskLaterAsynchronously(Core.getPlugin(), runnable, delay);
	}

	/**
	 * The task first runs after delay ticks and then repeats every interval ticks until cancelled.
	 */
	public BukkitTask runTaskTimer(Runnable runnable, long delay, long interval) {
		return Bukkit.getScheduler().runTaskTimer(Core.getPlugin(), runnable, delay, interval);
	}

	public BukkitTask runTaskTimerAsynchronously(Runnable runnable, long delay, long interval) {
		return Bukkit.getScheduler().runTaskTimerAsynchronously(Core.getPlugin(), runnable, delay, interval);
	}

	/**
	 * Returns the scheduler's integer task id rather than a BukkitTask.
	 */
	public int scheduleSyncDelayedTask(Runnable runnable, long delay) {
		return Bukkit.getScheduler().scheduleSyncDelayedTask(Core.getPlugin(), runnable, delay);
	}
}
