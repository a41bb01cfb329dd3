/*
 * Ice dragon ultimate: a single repeating task moves the boss through three phases kept in its
 * fields. First it lifts the boss up a widening spiral and records every point as a trail. Once
 * above maxHeight it holds the boss there for a while. It then drops the boss one block per run
 * while hitting and launching nearby players. On reaching the ground it restores the boss and
 * bursts the trail points above it. The boss stays invincible and not attacking from the start
 * until that landing branch, which is the task's only exit.
 */
package net.syneren.common.modules.modules.bosses.boss.type.icedragon;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossUltimate;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class BossIceDragonIcequake implements BossUltimate {

    /**
     * damage is applied on every drop run, while fallDamage is applied only when a launched player
     * lands.
     */
    DamageValue damage = new DamageValue(10d, false, 0.5d);
    DamageValue fallDamage = new DamageValue(7d, true, 0);

    public BossIceDragonIcequake() {

    }

    @Override
    public void run(final ActiveBoss boss) {

        boss.setInvincible(true);
        boss.setAttacking(false);

        new BukkitRunnable() {

            // radius grows by 0.05 per run until it reaches 0.7, about 14 runs, so the spiral
            // starts tight and widens.
            double radius = 0;
            double height = 0;
            double maxHeight = 10.2;
            int airTicks = 0;
            boolean drop = false;

            List<Location> locations = new ArrayList<>();

            double radial = 0;
            // 30 positions make one turn, each 12 degrees apart.
            double maxRadial = 30;

            // Captured once; every teleport in all three phases is relative to this point.
            Location startLocation = boss.getLocation();

            @Override
            public void run() {

                if (this.radius < 0.7)
                    this.radius += 0.05;

                // particle
                for (Location location : this.locations)
                    ParticleEffect.SNOW_SHOVEL.display(0.025f, 0.025f, 0.025f,0.015f, 1, location);


                // On every run, whatever the phase, the trail and a cloud layer just below
                // maxHeight are drawn, with random horizontal spread of up to 3.7 and 2.7 blocks.
                ParticleEffect.CLOUD.display(BossUltimate.random.nextFloat() * 3.7f,0.1f,BossUltimate.random.nextFloat() * 3.7f,0, 60, this.startLocation.clone().add(0, this.maxHeight - 0.4, 0));
                ParticleEffect.SNOW_SHOVEL.display(BossUltimate.random.nextFloat() * 2.7f,0.04f,BossUltimate.random.nextFloat() * 2.7f, BossUltimate.random.nextFloat() * 0.075f, 10, this.startLocation.clone().add(0,  this.maxHeight - 0.35, 0));


                // Drop phase: the boss is placed height blocks above the start, and height falls
                // by 1 afterwards. Rising ends near 10.32 (129 steps of 0.08), so the boss visits
                // 10.32, 9.32 and so on down to 1.32. That gives about ten damaging runs before
                // 0.32 ends the phase, unless the entity reports ground contact sooner.
                if (this.drop) {
                    boss.getEntity().teleport(this.startLocation.clone().add(0, this.height, 0));

                    if (this.height <= 0.5 || boss.getEntity().isOnGround()) {
                        this.cancel();

                        boss.setInvincible(false);
                        boss.setAttacking(true);

                        boss.getEntity().teleport(this.startLocation);

                        // The teleport to start happens first, so the comparison uses the start
                        // height. Only trail points above it burst, each with 18 particles aimed
                        // horizontally away from the boss: the first goes straight and the rest
                        // are jittered by up to 0.3. Those points are then removed.
                        this.locations.removeIf(location -> {
                            if (location.getY() > boss.getLocation().getY()) {

                                for (int i = 0; i < 18; i++) {

                                    Vector offset = location.toVector().subtract(boss.getLocation().toVector()).setY(0).normalize();

                                    if (i > 0)
                                        offset.add(VectorUtils.randomVector().setY(0).multiply(BossUltimate.random.nextFloat() * 0.3));

                                    ParticleEffect.SNOW_SHOVEL.display(offset.multiply(0.35 + BossUltimate.random.nextFloat() * 0.5), 1, location, 255);
                                }


                                return true;
                            }

                            return false;
                        });

                        return;
                    }

                    // This runs on every drop run, so a player within 15 blocks is damaged, slowed
                    // and launched again on each run until the boss lands.
                    for (Player player : boss.getNearbyEntities(15)) {
                        boss.damage(player, damage, boss.getLocation());

                        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 70, 2, true, false));
                        player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 70, 1, true, false));

                        // A horizontal push of 0.5 away from the boss plus an upward 0.8.
                        Vector to = player.getLocation().toVector().subtract(boss.getLocation().toVector()).setY(0).normalize().multiply(0.5).setY(0.8);

                        boss.setVelocity(player, to);

                        // One watcher is started per hit, after a 2-tick delay. It clears fall
                        // distance while the player is airborne and applies fallDamage on landing.
                        // If a player has several watchers, each of them deals it.
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                if (!player.isOnline() || !player.isValid()) {
                                    this.cancel();
                                    return;
                                }

                                if (player.isOnGround()) {
                                    boss.damage(player, fallDamage, player.getLocation());
                                    this.cancel();
                                    return;
                                }

                                // Zeroing fall distance on each run keeps vanilla fall damage from
                                // stacking with fallDamage.
                                player.setFallDistance(0);
                            }
                        }.runTaskTimer(Core.getPlugin(), 2, 0);
                    }

                    this.height -= 1;
                    return;
                }

                // Hover phase: airTicks is compared before it increments, so drop turns on during
                // the 22nd run above maxHeight.
                if (this.height > this.maxHeight) {
                    if (this.airTicks++ > 20) {
                        this.drop = true;
                    }

                    boss.getEntity().teleport(this.startLocation.clone().add(0, this.maxHeight, 0));
                    // Velocity is cleared after every teleport so gravity or knockback does not
                    // carry the boss off its path.
                    boss.setVelocity(new Vector());
                    return;
                }

                // Rise phase: three steps per run, each 0.08 higher and 12 degrees further round.
                // Each point is stored for the trail and for the later burst.
                for (int i = 0; i < 3; i++) {
                    Location location = this.startLocation.clone();
                    location.add(Math.cos(Math.toRadians(360 / this.maxRadial * this.radial)) * this.radius, this.height, Math.sin(Math.toRadians(360 / this.maxRadial * this.radial)) * this.radius);

                    this.locations.add(location);

                    boss.getEntity().teleport(location);
                    boss.setVelocity(new Vector());

                    this.height += 0.08;
                    this.radial++;
                }


            }
        }.runTaskTimer(Core.getPlugin(), 0,0);
    }

    @Override
    public float getActivationHealthPercentage() {
        return 0.18f;
    }
}
