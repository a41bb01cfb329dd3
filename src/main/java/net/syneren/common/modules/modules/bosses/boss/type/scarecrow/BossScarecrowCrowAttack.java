/*
 * Scarecrow crow ultimate: a single crow effect flies from the boss's eyes to each nearby player
 * in turn. It damages a player on contact and slows and blinds anyone within 2 blocks of it. task
 * chains itself: each call chases the player at the shared index with a per-tick task. On a hit,
 * or when that player is offline or invalid, the task stops and calls task again with the next
 * index, until the list is used up.
 */
package net.syneren.common.modules.modules.bosses.boss.type.scarecrow;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossScarecrowCrowAttack implements BossUltimate {

	DamageValue damage = new DamageValue(16, false, 0);

	@Override
	public float getActivationHealthPercentage() {
		return 0.25f;
	}

	/**
	 * loc is one mutable location shared by every chase, so each chase starts where the previous
	 * one ended.
	 */
	void task(ActiveBoss boss, Location loc, List<Player> players, AtomicInteger index) {
		// Past the end of the list, the chain stops and the list is cleared.
		if (index.get() >= players.size()) {
			players.clear();
			return;
		}
		Player p = players.get(index.get());
		new BukkitRunnable() {
			@Override
			public void run() {
				if (boss.isDead()) {
					cancel();
					players.clear();
					return;
				}
				if (!p.isOnline() || !p.isValid()) {
					cancel();
					index.set(index.get() + 1);
					task(boss, loc, players, index);
					return;
				}
				Vector vector = p.getEyeLocation().toVector().subtract(loc.toVector()).normalize();
				// The step length is a tenth of the distance, with 0.45 as the minimum. At 20
				// blocks the crow moves 2 blocks a tick; within 4.5 blocks it moves 0.45.
				vector.multiply(Math.max(0.45, p.getEyeLocation().distance(loc) / 10.0));
				loc.add(vector);
				// A flap sound plays on every other tick of the boss's age, and a 10% chance per
				// tick adds an idle sound.
				if (boss.getEntity().getTicksLived() % 2 == 1) {
					loc.getWorld().playSound(loc, Sound.BAT_TAKEOFF, 0.1F, 1.7F);
				}
				if (random.nextFloat() < 0.10) {
					loc.getWorld().playSound(loc, Sound.BAT_IDLE, 0.1F, 1.7F);
				}
				ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.25F, 4, loc);
				ParticleEffect.SPELL_MOB.display(0.4F, 0.4F, 0.4F, 0, 25, loc);
				// After a hit the next chase starts at once, and this run still applies the slow
				// and blindness below.
				if (loc.distance(p.getEyeLocation()) < 0.5) {
					boss.damage(p, damage, loc);
					cancel();
					index.set(index.get() + 1);
					task(boss, loc, players, index);
				}
				for (Player nearby : boss.getNearbyEntities(loc, 2)) {
					// Slowness and blindness at amplifier 0 for 40 ticks, renewed on each tick
					// that a player stays within 2 blocks.
					nearby.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 0, true, false), true);
					nearby.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 40, 0, true, false), true);
				}
			}
		}.runTaskTimer(Core.getPlugin(), 0, 0);

	}

	@Override
	public void run(ActiveBoss boss) {
		// The list is added to itself, so each nearby player appears twice and the crow goes
		// through the whole group twice in order.
		List<Player> players = boss.getNearbyEntities(boss.getLocation(), boss.getBoss().getAttackRange());
		players.addAll(players);
		AtomicInteger index = new AtomicInteger(0);
		task(boss, boss.getEyeLocation(), players, index);
	}

}
