/*
 * Petrify ultimate, with an activation threshold of 0.3. A repeating task sprays flame forward
 * from the boss with rising speed for 61 runs. It then sweeps a widening flame wedge ahead of the
 * boss in 20 steps, knocking back and damaging any player caught at each step.
 */
package net.syneren.common.modules.modules.bosses.boss.type.cockatrice;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossCockatricePetrify implements BossUltimate {

	DamageValue value = new DamageValue(20,false,0d);

	@Override
	public void run(ActiveBoss boss) {
		new BukkitRunnable() {

			double ticks = 0;

			@Override
			public void run() {
				// ticks is compared before it is incremented, so the effect branch runs with ticks
				// 0 through 60 and the attack fires on the run where ticks was 61.
				if(ticks++>60) {
					cancel();
					
					//attack
					for (int i = 0; i < 20; i++) {
                        Location loc = boss.getLocation();
                        Vector to = loc.getDirection().setY(0);

                        // Step i sits i/10 blocks ahead along the flat facing, up to 1.9 blocks at
                        // i = 19, and the boss location is read again at each step.
                        Location middle = loc.clone().add(to.clone().multiply((i / 10.0)));
                        for (int j = 0; j < 2; j++) {
                            Location temp = loc.clone();
                            temp.setYaw(temp.getYaw() + (j == 0 ? -90 : 90));
                            // Side particles reach (i/10)*0.5*(k/10) to each side. On the last
                            // step only the outer edge, k = 10, is drawn, 0.95 blocks out.
                            for (double k = (i == 19 ? 10 : 0); k <= 10; k++) {
                                ParticleEffect.FLAME.display(0, 0, 0, 0, 1, middle.clone().add(temp.getDirection().multiply((i / 10D) * 0.5 * (k / 10D))));
                            }
                        }
                        // The hit radius equals the wedge's outer half-width, so step 0 has radius
                        // 0 and step 19 has 0.95.
                        for (Player p : boss.getNearbyEntities(middle, (i / 10D) * 0.5)) {
                        	boss.setVelocity(p, p.getLocation().toVector().subtract(middle.toVector()).normalize().multiply(0.4).setY(0.2));                        	
                        	boss.damage(p,value);
                        }
                    }
					
					return;
				}

				//effect
				Location loc = boss.getLocation();
				for (int i = (-15); i < 15; i+=3) {
                    // loc is not reset between passes, so the yaw offsets add up: -15, -27, -36
                    // and so on.
                    loc.setYaw(loc.getYaw() + i);
                    Vector to = loc.getDirection().setY(0);

                    // Flame speed scales with ticks, from 0 up to 0.3 at ticks 60.
                    ParticleEffect.FLAME.display(to.setY(0), ((float) ticks / (float) 60)*0.3f, boss.getLocation(), 64);
                }
			}
		}.runTaskTimer(Core.getPlugin(), 0L, 0L);

	}

	@Override
	public float getActivationHealthPercentage() {
		return 0.3f;
	}

}
