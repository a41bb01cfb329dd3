/*
 * Strikes several random spots on the ground around the boss with delayed flame explosions. run
 * picks each spot, finds the ground below it, and starts one repeating task per spot that shows
 * flames, then explodes and damages nearby players. The firework colour is read from the plate
 * stored for the boss in BossArceus.BOSS_PLATES, so that map must already hold an entry for it,
 * such as the one BossArceusJudgement adds.
 */
package net.syneren.common.modules.modules.bosses.boss.type.arceus;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.FireworkUtils;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossArceusSpark implements BossAttack {

	private DamageValue damage = new DamageValue(20, false, 1);

	@Override
	public void run(Player player, ActiveBoss boss) {
		// Six strikes are made, or eight when the boss is strong.
		for (int i = 0; i < (6 + (boss.isStrong() ? 2 : 0)); i++) {
			int y = -10;
			// The spot is offset by a random vector scaled by 16. The Y of -10 is undone by the
			// subtract below, which leaves loc at the boss's height.
			Location loc = boss.getLocation().add(VectorUtils.randomVector().multiply(16).setY(y));
			loc.subtract(0, y, 0);
			// The loop scans down through air and non-solid blocks at most 21 times, while y
			// counts from -10 past 10. If no solid block turns up, the loop breaks and that spot
			// gets no strike.
			while (true) {
				if (loc.getBlock().getType().equals(Material.AIR) || !loc.getBlock().getType().isSolid()) {
					loc.subtract(0, 1, 0);
					if ((++y) > 10)
						break;
					continue;
				}
				// This steps back up so the strike sits on top of the solid block found.
				loc.add(0, 1, 0);
				new BukkitRunnable() {

					int ticks = 0;

					public void run() {
						if (boss.isDead()) {
							cancel();
							return;
						}
						// ticks counts runs. Runs with ticks 0 to 40 show flames, with a burst
						// firework on the first, and the next run explodes and damages players
						// within five blocks.
						if (ticks > 40) {
							cancel();
							FireworkUtils.playFirework(loc, FireworkEffect.builder().with(FireworkEffect.Type.BALL_LARGE).withColor(Color.WHITE)
									.withColor(BossArceus.BOSS_PLATES.get(boss).getFireworkColor()).withFade(Color.fromRGB(240, 240, 240)).trail(false).build(), true);

							loc.getWorld().playSound(loc, Sound.EXPLODE, 1f, 0);
							ParticleEffect.EXPLOSION_HUGE.display(0f, 0f, 0f, 0, 1, loc);
							for (float speed : new float[] { 0.025f, 0.5f, 0.75f, 0.1f, 0.125f }) {
								ParticleEffect.CLOUD.display(0f, 0f, 0f, speed * 1.3f, 5, loc);
								ParticleEffect.SMOKE_NORMAL.display(0f, 0f, 0f, speed, 1, loc);
								ParticleEffect.EXPLOSION_NORMAL.display(0f, 0f, 0f, speed * 1.3f, 2, loc);
								if (random.nextBoolean())
									ParticleEffect.SMOKE_LARGE.display(0f, 0f, 0f, speed, 1, loc);
								ParticleEffect.EXPLOSION_NORMAL.display(0f, 0f, 0f, speed * 1.3f, 1, loc);
							}

							for (Player target : boss.getNearbyEntities(loc, 5))
								boss.damage(target, damage, loc);

						} else {
							if (ticks == 0) {
								FireworkUtils.playFirework(loc, FireworkEffect.builder().with(FireworkEffect.Type.BURST).withColor(Color.WHITE)
										.withColor(BossArceus.BOSS_PLATES.get(boss).getFireworkColor()).withFade(Color.fromRGB(240, 240, 240)).trail(false).build(), true);
							}
							for (int i = 0; i < 10; i++) {
								Vector vector = VectorUtils.randomVector();
								vector.setY(vector.getY() / 2);
								ParticleEffect.FLAME.display(VectorUtils.randomVector(), 0.1f, loc, 255);
							}
						}
						ticks++;
					}
				}.runTaskTimer(Core.getPlugin(), 0, 0);
				// Each spot gets only one strike, since this break leaves the scan once the task
				// has started.
				break;
			}
		}
	}

	@Override
	public boolean requiresTarget(ActiveBoss boss) {
		return false;
	}

	@Override
	public int getDelay() {
		return 130;
	}

}
