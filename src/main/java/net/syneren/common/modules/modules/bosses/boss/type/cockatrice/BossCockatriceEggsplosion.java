/*
 * Eggsplosion attack: throws an egg in a random direction from above the boss's head. It checks
 * every 2 ticks, and once the egg is no longer valid it bursts at the egg's last spot, knocking
 * back and damaging players within 3.5 blocks.
 */
package net.syneren.common.modules.modules.bosses.boss.type.cockatrice;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Egg;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossCockatriceEggsplosion implements BossAttack {
	
	DamageValue value = new DamageValue(5.5,false,0.2);
	
	@Override
	public void run(Player target, ActiveBoss boss) {
		// Horizontal speed is a random direction times 0.3. Upward speed lands between 0.3 and
		// 0.5, because nextDouble returns a value from 0 up to 1.
		Egg egg = boss.getEntity().launchProjectile(Egg.class, VectorUtils.randomVector().multiply(0.3).setY(0.3 + 0.2 * random.nextDouble()));		
		// After launch the egg is moved 2.5 blocks above the boss's eye level.
		egg.teleport(boss.getEyeLocation().add(0,2.5,0));
		boss.applySpawnTag(egg,true);
		
		new BukkitRunnable() {
			public void run() {
				if(!egg.isValid()) {
					cancel();
					ParticleEffect.EXPLOSION_LARGE.display(0, 0, 0, 0, 1, egg.getLocation());
					egg.getWorld().playSound(egg.getLocation(), Sound.EXPLODE, 0.6f, 1);
					for (Player p : boss.getNearbyEntities(egg.getLocation(), 3.5)) {
						// Knockback points from the egg to the player with 0.4 strength and a
						// fixed 0.2 lift.
						boss.setVelocity(p, p.getLocation().toVector().subtract(egg.getLocation().toVector()).normalize().multiply(0.4).setY(0.2));					
						boss.damage(p,value,egg.getLocation());
					}
				}
			}
		}.runTaskTimer(Core.getPlugin(), 2L, 2L);
		
	}

	@Override
	public int getDelay() {
		return 30;
	}

}
