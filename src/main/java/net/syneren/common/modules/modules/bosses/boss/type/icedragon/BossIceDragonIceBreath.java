/*
 * Ice breath attack: it aims at the nearest player, then a repeating task draws a spiral of snow
 * and dust particles along the aim line. Players near each drawn point, and near a point pushed
 * forward along the line, are damaged and slowed. The aim direction and start location are
 * computed once and captured by the task. The task moves loc out and back in place on every step,
 * so each add must be paired with its subtract.
 */
package net.syneren.common.modules.modules.bosses.boss.type.icedragon;

import java.util.Comparator;
import java.util.List;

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

public class BossIceDragonIceBreath implements BossAttack {

    /**
     * Both hit checks in the task share this value, so every contact deals the same damage.
     */
    DamageValue damage = new DamageValue(14d, false, 1);

    public BossIceDragonIceBreath() {

    }

    @Override
    public void run(Player target, final ActiveBoss boss) {

        // The nearest player by eye-to-eye distance replaces the passed target. The passed target
        // is used only when nobody is nearby, and the attack does nothing if both are absent.
        List<Player> players = boss.getNearbyEntities();
        players.sort(Comparator.comparingDouble(a -> a.getEyeLocation().distance(boss.getEyeLocation())));

        if (!players.isEmpty())
            target = players.get(0);

        if (target == null)
            return;

        players.clear();

        final Location loc = boss.getEntity().getEyeLocation();
        // Unit vector from the boss's eyes to the target's eyes. loc then starts half a block
        // behind the eyes and takes this direction as its yaw and pitch, which the rotation calls
        // below read.
        final Vector direction = target.getEyeLocation().toVector().subtract(boss.getEyeLocation().toVector()).normalize();
        loc.subtract(direction.clone().multiply(0.5));
        loc.setDirection(direction);

        new BukkitRunnable() {

            // t starts at 4 and grows by 0.05π (about 0.157) three times per run. The task
            // therefore stops after about 45 steps, roughly 15 runs, once t reaches 11.
            double t = 4;
            double x, y, z;

            @Override
            public void run() {

                if (!boss.getEntity().isValid()) {
                    this.cancel();
                    return;
                }

                for (int i = 0; i < 3; i++) {

                    this.t += 0.05 * Math.PI;
                    if (this.t >= 11) {
                        this.cancel();
                        return;

                    }

                    if (this.t < 0)
                        return;

                    double sx = direction.getX() * 7.5;
                    double sy = direction.getY() * 7.5;
                    double sz = direction.getZ() * 7.5;
                    // This shifts the origin 7.5 blocks back along the aim line; the matching add
                    // after the phi loop restores loc.
                    loc.subtract(sx, sy, sz);
                    // A step of π/2.45 gives five arms per step, with phi running from 0 to about
                    // 5.13.
                    for (double phi = 0; phi <= 2 * Math.PI; phi += Math.PI / 2.45) {
                        this.x = 0.5 * (4.39822971502571 - this.t) * (Math.cos(this.t / 1.4444 + phi) / 1.718281828459045);
                        this.y = 0.5 * (this.t * 3.0) + 1.4;
                        this.z = 0.5 * (4.39822971502571 - this.t) * (Math.sin(this.t / 1.4444 + phi) / 1.718281828459045);
                            Vector vector = new Vector(this.x * 0.95, this.y * 0.95, this.z * 0.95);
                            // Bukkit pitch and yaw are in degrees, and 0.017453292 converts them
                            // to radians. The two rotations use loc's yaw and pitch, set from the
                            // aim direction, to orient the spiral along that line.
                            VectorUtils.rotateAroundAxisX(vector, (loc.getPitch() + 90.0F) * 0.017453292F);
                            VectorUtils.rotateAroundAxisY(vector, -loc.getYaw() * 0.017453292F);
                            loc.add(vector);

                            ParticleEffect.SNOW_SHOVEL.display(0,0,0, 0.02f, 1, loc);
                            ParticleEffect.SNOW_SHOVEL.display(0,0,0, 0.3f, 1, loc);
                            ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(127, 235, 255),loc,64);

                            if (BossAttack.random.nextFloat() < 0.25)
                                ParticleEffect.SNOWBALL.display(0,0,0,0.2f,1, loc);


                            // The hit radius t/4 widens with the spiral, from 1 block at t = 4 to
                            // 2.75 at t = 11. The check runs once per drawn point, so a player
                            // near several points is hit several times in one run.
                            for (Player player : boss.getNearbyEntities(loc, this.t / 8f * 2)) {
                                boss.damage(player, damage);

                                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 1, true, false));
                                player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 40, 0, true, false));

                            }

                            // Undoes the per-point offset before the next arm is drawn.
                            loc.subtract(vector);

                    }

                    loc.add(sx, sy, sz);

                }

                // After the spiral steps, a second hit check runs at a point t blocks ahead of the
                // boss's current eyes along the fixed direction, with the same t/4 radius. A
                // cancel inside the loop returns before this check is reached.
                Location endLoc = boss.getEntity().getEyeLocation().add(direction.clone().multiply(this.t));

                for (Player player : boss.getNearbyEntities(endLoc, this.t / 8f * 2)) {
                    boss.damage(player, damage);

                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 40, 1, true, false));
                    player.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_DIGGING, 40, 0, true, false));

                }


            }
        }.runTaskTimer(Core.getPlugin(), 0,0);

    }

    @Override
    public int getDelay() {
        return 110;
    }

    @Override
    public boolean requiresTarget(ActiveBoss boss) {
        // Returns false because run picks its own target and returns early when none is found.
        return false;
    }
}
