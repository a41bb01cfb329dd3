/*
 * Implements an attack that launches 18 invisible armor stands wearing snow blocks from around the
 * boss toward where the player stood at cast time. Each stand gets two tasks: one plays particles
 * and the other moves and spins the stand. Only the stand from index 0 damages players, knocks
 * them back, plays sounds and bursts when it disappears; the other stands only leave particles. A
 * stand is removed once it has lived more than 200 ticks, when the boss becomes invalid, or when
 * its position is not finite.
 */
package net.syneren.common.modules.modules.bosses.boss.type.atrophius;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public class BossAtrophiusSnowball implements BossAttack {

    /**
     * These are offsets from the boss's feet: two center points, a ring of eight at -1.375 and a
     * ring of eight at -1. Entry 0 is the stand that deals damage.
     */
    static final Vector[] vec = new Vector[] {
            new Vector(0, -1.375, 0),
            new Vector(0, -0.725, 0),
            new Vector(0.45, -1.375, 0),
            new Vector(-0.45, -1.375, 0),
            new Vector(0, -1.375, 0.45),
            new Vector(0, -1.375, -0.45),
            new Vector(0.35, -1.375, 0.35),
            new Vector(-0.35, -1.375, 0.35),
            new Vector(0.35, -1.375, -0.35),
            new Vector(-0.35, -1.375, -0.35),
            new Vector(0.45, -1, 0),
            new Vector(-0.45, -1, 0),
            new Vector(0, -1, 0.45),
            new Vector(0, -1, -0.45),
            new Vector(0.35, -1, 0.35),
            new Vector(-0.35, -1, 0.35),
            new Vector(0.35, -1, -0.35),
            new Vector(-0.35, -1, -0.35),
    };

    DamageValue damage = new DamageValue(4.125, false, 0);

    @Override
    public void run(final Player player, final ActiveBoss boss) {

        for (int i = 0; i < vec.length; i++) {
            // A one-element array lets the anonymous tasks below read the flag. It is true only
            // for index 0.
            boolean[] doDamage = {false};

            if (i == 0)
                doDamage[0] = true;

            final Material material = Material.SNOW_BLOCK;

            // This is the horizontal unit direction from the boss to the player. If the player
            // stands directly above the boss, the vector has zero length and normalizing it yields
            // non-finite values, which the check in the movement task catches.
            Vector vecs = player.getLocation().toVector().subtract(boss.getEntity().getLocation().toVector()).setY(0).normalize();

            // Prepare variables for the tasks
            Vector vector = vec[i].clone();
            Location bossLocation = boss.getEntity().getLocation().clone();
            // The offset is cloned so the shared static array is not changed. Its Y is then raised
            // by 0.35, so entry 0 lands at (0, -1.025, 0) from the boss.
            final ArmorStand stand = boss.spawn(bossLocation.add(vector.setY(vector.getY() + 0.35)), ArmorStand.class, true);

            final Vector dir = vecs;

            // With gravity off, only the teleports below move the stand, and it is not removed
            // when players are far away.
            stand.setGravity(false);
            stand.setVisible(false);
            stand.setHelmet(new ItemStack(material));
            stand.setRemoveWhenFarAway(false);

            // Particle display task
            new BukkitRunnable() {
                // This counter shadows the loop index and only decides that the snow sound plays
                // on every second run.
                int i = 0;

                @Override
                public void run() {
                    // Once the stand is gone, the damaging stand plays three block-break step
                    // effects and a cloud burst, then the particle task ends.
                    if (!stand.isValid()) {
                        cancel();
                        if (doDamage[0]) {
                            for (int i = 0; i < 3; i++)
                                stand.getWorld().playEffect(stand.getEyeLocation(), Effect.STEP_SOUND, material.getId(), 0);
                            ParticleEffect.CLOUD.display(0,0,0,.1f, 20, stand.getEyeLocation());
                        }
                        return;
                    }

                    if (doDamage[0]) {
                        ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(material, (byte) 0), .15f, .15f, .15f, 1.5f, 4, stand.getEyeLocation(), 257);
                        if (i % 2 == 0)
                            stand.getWorld().playSound(stand.getEyeLocation(), Sound.DIG_SNOW, 1.25f, 1.5f);
                    }
                    ParticleEffect.ITEM_CRACK.display(new ParticleEffect.ItemData(material, (byte) 0), .15f, .15f, .15f, 1.5f, 1, stand.getEyeLocation(), 257);
                    i++;
                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);

            // Movement task
            new BukkitRunnable() {
                // y stays 0, so the path is horizontal. t grows by 0.4 each run.
                double t = 0, x, y, z, pose = 0;
                final Location loc = stand.getLocation();
                final List<Player> list = new ArrayList<>();

                @Override
                public void run() {

                    if (!stand.isValid()) {
                        cancel();
                        return;
                    }

                    if (!boss.getEntity().isValid() || stand.getTicksLived() > 200) {
                        stand.remove();
                        cancel();
                        return;
                    }

                    // The offset dir × t is added to loc and later subtracted, so loc returns to
                    // the start point each run. On run k the stand is therefore 0.4k blocks out;
                    // for example, it is 4 blocks away after 10 runs.
                    x = dir.getX() * t;
                    z = dir.getZ() * t;

                    loc.add(x, y, z);

                    if(!NumberConversions.isFinite(loc.getX()) || !NumberConversions.isFinite(loc.getY()) || !NumberConversions.isFinite(loc.getZ()) ) {
                        stand.remove();
                        cancel();
                        return;
                    }

                    stand.teleport(loc);

                    if (doDamage[0]) {
                        // Players within 1.75 blocks are pushed along the direction every run. The
                        // list lets each player take damage at most once per 10 ticks.
                        for(final Player p : boss.getNearbyEntities(loc, 1.75)) {
                            boss.setVelocity(p, dir.clone().multiply(0.4).setY(0.145));
                            if(!list.contains(p)) {
                                list.add(p);
                                boss.damage(p, damage, loc);

                                // Removing the player after 10 ticks allows the same player to be
                                // damaged again later.
                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        list.remove(p);
                                    }
                                }.runTaskLater(Core.getPlugin(), 10);
                            }
                        }
                    }

                    loc.subtract(x, y, z);

                    double yaw = stand.getLocation().getYaw();
                    yaw = Math.toRadians(yaw);

                    double pitch = stand.getLocation().getPitch();
                    pitch = Math.toRadians(pitch);

                    // The head pose adds the stand's yaw in radians to pose, which grows by 0.45
                    // per run, so the snow block spins as it travels.
                    stand.setHeadPose(new EulerAngle(yaw + pose, pitch, 0));

                    pose += 0.45;

                    if (pose > 360)
                        pose -= 360;
                    t += 0.4;
                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);
        }
    }

    @Override
    public int getDelay() {
        return 75;
    }
}
