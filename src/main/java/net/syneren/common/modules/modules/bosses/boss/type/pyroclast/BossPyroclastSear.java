/*
 * Launches a volley of five small fireballs from the boss's eyes, one every four ticks. Each
 * fireball flies at a randomly chosen player within the boss's attack range and bursts into fire,
 * damage and knockback. One timer task owns the list of live fireballs. Each run first sweeps
 * finished fireballs out of that list, then launches the next one until the volley is spent, and
 * cancels itself once launching is over and the list is empty. A fireball explodes either through
 * its ON_HIT metadata callback when it strikes an entity, or in the sweep when it lands or dies.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pyroclast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.SmallFireball;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossPyroclastSear implements BossAttack {

    /**
     * Shared by both explosion paths below, so every fireball blast uses the same damage value.
     */
    DamageValue damage = new DamageValue(8,false,0.5);

    @Override
    public void run(Player target, ActiveBoss boss) {

        // Targets come from everyone near the boss, not from the target parameter, which matches
        // requiresTarget returning false. With nobody in range the attack does nothing.
        List<Player> list = boss.getNearbyEntities(boss.getLocation(),boss.getBoss().getAttackRange());
        if(list.isEmpty()) {
            return;
        }
        new BukkitRunnable() {
            int ballTicks = 0;
            List<SmallFireball> balls = new ArrayList<>();
            @Override
            public void run() {

                // Stops only after the launch phase is over (ballTicks exceeds 5 from the seventh
                // run on) and every launched fireball has been swept away. cancel does not return,
                // so the rest of this run still executes on an empty list and exits at the counter
                // check.
                if(ballTicks > 5 && balls.isEmpty()) {
                    cancel();
                    list.clear();
                }

                // Returning true drops a fireball from tracking. Live fireballs stay in the list
                // and get a small flame and smoke trail each run.
                balls.removeIf(ball -> {

                    if(!ball.isValid() || ball.isOnGround() || ball.isDead()) {
                        // Exploding here needs a custom name other than "yo". The ON_HIT handler
                        // sets "yo" before it explodes and removes the ball, so a fireball that
                        // already hit something is only removed here, not exploded a second time.
                        if(ball.getCustomName() != null && !ball.getCustomName().equalsIgnoreCase("yo")) {
                            for(Player nearby : boss.getNearbyEntities(ball.getLocation(),4)) {
                                    // 80 ticks of burning, four seconds at the standard 20 ticks
                                    // per second.
                                    nearby.setFireTicks(80);
                                    boss.damage(nearby,damage,ball.getLocation());
                                    // Knockback points from the blast to the player, is scaled to
                                    // 0.4, and has its Y set to a fixed 0.2. For example, a player
                                    // 3 blocks east at the same height gets (0.4, 0.2, 0).
                                    boss.setVelocity(nearby,nearby.getLocation().toVector().subtract(ball.getLocation().toVector()).normalize().multiply(0.4).setY(0.2));

                            }


                            ball.getWorld().playSound(ball.getLocation(), Sound.EXPLODE,0.65f,1);
                            ParticleEffect.EXPLOSION_HUGE.display(0.1f,0.1f,0.1f,0,1,ball.getLocation());
                            ParticleEffect.FLAME.display(0.1f,0.1f,0.1f,0.25f,20,ball.getLocation());
                            ParticleEffect.SMOKE_NORMAL.display(0.1f,0.1f,0.1f,0.25f,10,ball.getLocation());
                            ParticleEffect.SMOKE_LARGE.display(0.1f,0.1f,0.1f,0.25f,5,ball.getLocation());

                        }
                        ball.remove();
                    } else {
                        ParticleEffect.FLAME.display(0.1f,0.1f,0.1f,0.005f,4,ball.getLocation());
                        ParticleEffect.SMOKE_NORMAL.display(0.1f,0.1f,0.1f,0.005f,2,ball.getLocation());
                        ParticleEffect.SMOKE_LARGE.display(0.1f,0.1f,0.1f,0.005f,1,ball.getLocation());
                        return false;
                    }

                    return true;
                });

                // The check uses a post-increment, so only runs that start with ballTicks at 0 to
                // 4 launch. That gives five fireballs, at ticks 0, 4, 8, 12 and 16.
                if(ballTicks++ >= 5) {
                    return;
                }

                // Aims from the boss's eyes at a random nearby player's eyes. The vector is
                // normalized and scaled to a speed of 0.3.
                Vector to = list.get(random.nextInt(list.size())).getEyeLocation().toVector().subtract(boss.getEyeLocation().toVector()).normalize().multiply(0.3);

                if(to.length() > 1.4) {
                    to = to.normalize().multiply(1.4);
                }

                SmallFireball smallFireball = boss.getEntity().launchProjectile(SmallFireball.class, to);
                // Starts the fireball one facing-direction step ahead of the boss's eyes rather
                // than at launchProjectile's own spawn point.
                smallFireball.teleport(boss.getEyeLocation().add(boss.getDirection()));
                boss.applySpawnTag(smallFireball,true);

                // Runs when the fireball damages an entity. Every player within 4 blocks burns for
                // 100 ticks (5 seconds) and takes boss damage, and the triggering damage event is
                // cancelled so the fireball's own hit damage is not applied.
                Metadata.provideForEntity(smallFireball).put(BossMetadata.ON_HIT, (Consumer<EntityDamageByEntityEvent>) event -> {

                    smallFireball.setCustomNameVisible(false);
                    // Marks the ball for the sweep above, which then removes it without a second
                    // explosion.
                    smallFireball.setCustomName("yo");

                    for(Player nearby : boss.getNearbyEntities(smallFireball.getLocation(),4)) {
                        nearby.setFireTicks(100);
                        boss.damage(nearby,damage,smallFireball.getLocation());
                        boss.setVelocity(nearby,nearby.getLocation().toVector().subtract(smallFireball.getLocation().toVector()).normalize().multiply(0.4).setY(0.2));
                    }
                    smallFireball.getWorld().playSound(smallFireball.getLocation(), Sound.EXPLODE,0.65f,1);

                    ParticleEffect.EXPLOSION_HUGE.display(0.1f,0.1f,0.1f,0,1,smallFireball.getLocation());
                    ParticleEffect.FLAME.display(0.1f,0.1f,0.1f,0.25f,20,smallFireball.getLocation());
                    ParticleEffect.SMOKE_NORMAL.display(0.1f,0.1f,0.1f,0.25f,10,smallFireball.getLocation());
                    ParticleEffect.SMOKE_LARGE.display(0.1f,0.1f,0.1f,0.25f,5,smallFireball.getLocation());
                    smallFireball.remove();
                    event.setCancelled(true);
                });

                // Tracked so the sweep can trail it, explode it, and eventually let the task end.
                balls.add(smallFireball);

            }
        }.runTaskTimer(Core.getPlugin(),0,4);
    }

    @Override
    public int getDelay() {
        return 130;
    }

    @Override
    public boolean requiresTarget(ActiveBoss boss) {
        return false;
    }
}
