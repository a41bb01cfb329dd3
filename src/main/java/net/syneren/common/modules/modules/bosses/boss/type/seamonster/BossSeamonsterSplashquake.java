/*
 * Makes the boss leap again and again, and on each landing starts an expanding ring of water
 * particles that slows, damages and knocks back the players it passes over. An outer task polls
 * once per tick for ground contact; each landing starts its own ring task, and then either
 * launches the boss again or, on the fourth landing, teleports it back to where the attack began.
 * Ring tasks keep running on their own after the outer task ends.
 */
package net.syneren.common.modules.modules.bosses.boss.type.seamonster;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossSeamonsterSplashquake implements BossAttack {

    DamageValue damage = new DamageValue(8.0, false, 0.2);

    @Override
    public void run(Player player, ActiveBoss boss) {
        // Saved so the boss can be returned to its starting point once the leaps are over.
        Location startLocation = boss.getLocation();
        // The first leap goes upward at 0.7 to 0.9, with a random horizontal part.
        boss.setVelocity(new Vector(VectorUtils.randomDouble(), 0.7 + (random.nextDouble()*0.2), VectorUtils.randomDouble()));

        new BukkitRunnable() {
            // Because the count is checked before it is incremented, rings spawn on four landings
            // and the boss is relaunched after the first three: counts 0, 1 and 2 relaunch, and a
            // count of 3 ends the attack.
            int timesHitGround = 0;

            @Override
            public void run() {
                if(!boss.getEntity().isValid()) {
                    cancel();
                    return;
                }
                if(boss.getEntity().isOnGround()){
                    // Expanding splash ring that slows, damages and knocks back nearby players
                    new BukkitRunnable() {
                        double radius = 1.75;
                        // The ring centre is fixed at the landing point, even if the boss moves
                        // while the ring expands.
                        Location loc = boss.getLocation();
                        double radial = random.nextDouble() * 90;
                        double ticks = 0;
                        @Override
                        public void run() {
                            if(!boss.getEntity().isValid() || radius > 15) {
                                cancel();
                                return;
                            }
                            // The angle uses units from 0 to 90, and multiplying by pi/45 maps 90
                            // units onto a full circle, so the six points set 15 units apart end
                            // up 60 degrees apart; for example, radial 80 with i = 2 gives 110,
                            // which wraps to 20, or 80 degrees.
                            for(int i = 0; i < 6; i++){
                                double _radial = radial + (i * 15);
                                while(_radial > 90) _radial -= 90;
                                _radial = _radial * Math.PI / 45;
                                double xOffset = Math.cos(_radial) * radius;
                                double zOffset = Math.sin(_radial) * radius;
                                // loc is shifted to the ring point and then shifted back at the
                                // end of the loop, so that it stays at the centre for the next
                                // point and for the next tick.
                                loc.add(xOffset, 0, zOffset);

                                ParticleEffect.CLOUD.display(0.25f, 0.05f, 0.25f, 0.0375f, 2, loc);
                                ParticleEffect.WATER_WAKE.display(0.2f, 0.02f, 0.2f, 0.01f, 2, loc);
                                ParticleEffect.WATER_DROP.display(0.2f, 0.02f, 0.2f, 0.5f, 4, loc);
                                ParticleEffect.DRIP_WATER.display(0.2f, 0.02f, 0.2f, 0f, 1, loc);
                                ParticleEffect.WATER_SPLASH.display(0.2f, 0.02f, 0.2f, 1f, 7, loc);

                                // A player within 1.8 blocks of a ring point takes the slow, the
                                // mining fatigue and the damage from every point and in every tick
                                // that reaches them.
                                for(Player target : boss.getNearbyEntities(loc, 1.8)){
                                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 80, 0, true, false));
                                    target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 80, 1, true, false));
                                    boss.damage(target, damage, loc);
                                    // The knockback direction is flat, leading from the boss to
                                    // the target, and is then scaled to 0.375 horizontally with a
                                    // lift of 0.2.
                                    Vector targ = target.getLocation().toVector().subtract(boss.getLocation().toVector()).setY(0).normalize();
                                    boss.setVelocity(target, targ.multiply(0.375).setY(0.2));
                                }


                                loc.subtract(xOffset, 0, zOffset);
                            }
                            // ticks is incremented here before the radius line reads it, so in the
                            // first run the radius grows by 0.2 + sqrt(1/20), about 0.42, from
                            // 1.75 to about 2.17; both the spin and the growth speed up over time
                            // until the radius passes 15.
                            radial += 1 + Math.sqrt(ticks++ / 50d);
                            radius += 0.2 + Math.sqrt(ticks / 20d);
                        }
                    }.runTaskTimer(Core.getPlugin(), 0, 0);
                    
                    if(timesHitGround >= 3){
                        cancel();
                        boss.getEntity().teleport(startLocation);
                        return;
                    }
                    timesHitGround++;
                    // Lifting the boss to its eye height takes it off the ground, so the next poll
                    // does not count the same landing again.
                    boss.getEntity().teleport(boss.getEntity().getEyeLocation());
                    // The later leaps have only a small horizontal drift, scaled by 0.1, and the
                    // same upward speed of 0.7 to 0.9 as the first leap.
                    boss.setVelocity(VectorUtils.randomVector().multiply(0.1).setY(0.7 + (random.nextDouble() * 0.2)));
                }
            }
        }.runTaskTimer(Core.getPlugin(), 5, 1);

    }

    @Override
    public int getDelay() {
        return 240;
    }
}
