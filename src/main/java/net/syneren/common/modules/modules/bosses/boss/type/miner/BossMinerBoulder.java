/*
 * Throws a clump of 18 stone or cobblestone blocks, shown as invisible armour stands wearing block
 * helmets, in a straight line toward the target. Each block runs two per-tick tasks. One draws
 * particles and sounds until the stand disappears. The other moves and spins the stand, removes it
 * after 200 ticks or when the boss is gone, and, for the first block only, pushes and damages
 * players it passes. The attack does nothing while the Dig attack's "dig" flag is set.
 */
package net.syneren.common.modules.modules.bosses.boss.type.miner;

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

public class BossMinerBoulder implements BossAttack {

    /**
     * Offsets from the boss's location that make up the clump: a centre block, one block higher
     * up, and two rings of eight at two heights, 18 in all. Each offset is raised by 0.35 when its
     * stand is spawned.
     */
    static final Vector[] vec = new Vector[] {
            new Vector(0, -1.375, 0), new Vector(0, -0.725, 0),
            new Vector(0.45, -1.375, 0), new Vector(-0.45, -1.375, 0),
            new Vector(0, -1.375, 0.45), new Vector(0, -1.375, -0.45),
            new Vector(0.35, -1.375, 0.35), new Vector(-0.35, -1.375, 0.35), new Vector(0.35, -1.375, -0.35), new Vector(-0.35, -1.375, -0.35),
            new Vector(0.45, -1, 0), new Vector(-0.45, -1, 0),
            new Vector(0, -1, 0.45), new Vector(0, -1, -0.45),
            new Vector(0.35, -1, 0.35), new Vector(-0.35, -1, 0.35), new Vector(0.35, -1, -0.35), new Vector(-0.35, -1, -0.35)
    };

    /**
     * One shared damage value, used only by the leading block.
     */
    DamageValue damage = new DamageValue(3.3 * 1.25, false, 0);

    @Override
    public void run(Player target, ActiveBoss boss) {

        // Skipped while the boss is tunnelling, so no boulders appear from underground.
        if ((boolean) boss.getMetaData().getOrDefault("dig", false))
            return;

        for (int i = 0; i < vec.length; i++) {

            // only the first boulder deals damage and shows the heavy effects
            final boolean[] doDamage = new boolean[]{false};

            if (i == 0)
                doDamage[0] = true;

            // nextInt(100) + 1 falls in 1 to 100. Values 55 to 100, 46 of the 100, give stone, and
            // the rest give cobblestone.
            Material material = random.nextInt(100) + 1 >= 55 ? Material.STONE : Material.COBBLESTONE;

            // This is the horizontal unit direction from the boss to the target, fixed at launch.
            // If the two stand on the same x and z, normalizing a zero vector yields non-finite
            // values, and the finite check in the mover catches that case.
            Vector vecs = target.getLocation().toVector().subtract(boss.getEntity().getLocation().toVector()).setY(0).normalize();

            Vector vector = vec[i].clone();

            Location bossLocation = boss.getEntity().getLocation().clone();

            // The offset is changed in place on a clone, so the shared vec array is left untouched
            // for later casts.
            ArmorStand stand = boss.spawn(bossLocation.add(vector.setY(vector.getY() + 0.35)), ArmorStand.class, true);

            stand.setGravity(false);
            stand.setVisible(false);
            stand.setHelmet(new ItemStack(material));
            stand.setRemoveWhenFarAway(false);

            Vector dir = vecs;

            // This is the effects task. It runs every tick and stops itself once the stand is no
            // longer valid, after removal by the mover or by anything else.
            new BukkitRunnable() {
                int i = 0;

                @Override
                public void run() {

                    if (!stand.isValid()) {
                        cancel();

                        // The impact burst plays only for the leading block, once, on the tick
                        // after its stand has gone.
                        if (doDamage[0]) {
                            for (int i = 0; i < 3; i++)
                                //noinspection deprecation
                                stand.getWorld().playEffect(stand.getEyeLocation(), Effect.STEP_SOUND, material.getId(), 0);

                            ParticleEffect.CLOUD.display(0f, 0f, 0f, 0.1f, 20, stand.getEyeLocation());
                        }

                        return;
                    }

                    if (doDamage[0]) {

                        ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(material, (byte) 0), .15f, .15f, .15f, 1.5f, 4, stand.getEyeLocation(), 257);

                        // i counts this task's ticks, so the dig sound plays on every second tick.
                        if (i % 2 == 0)
                            stand.getWorld().playSound(stand.getEyeLocation(), Sound.DIG_STONE, 1.25f, 1.5f);

                    }

                    // All 18 blocks shed a single item fragment per tick, so the whole clump
                    // leaves a trail.
                    ParticleEffect.ITEM_CRACK.display(new ParticleEffect.ItemData(material, (byte) 0), .15f, .15f, .15f, 1.5f, 1, stand.getEyeLocation(), 257);
                    i++;

                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);

           // The mover task. loc stays at the spawn point between ticks. Each tick the stand is
           // placed at spawn + dir × t, and t grows by 0.4 per tick.
           new BukkitRunnable() {
                double t, x, y, z, pose;
                Location loc = stand.getLocation();

                // Players hit recently by this block. Each entry is removed 10 ticks after the
                // hit, so a player can take damage from this block at most once per 10 ticks.
                List<Player> list = new ArrayList<>();

                @Override
                public void run() {
                    if (!stand.isValid()) {
                        cancel();
                        return;
                    }

                    // This is the life limit. After 200 ticks, with t near 80, the stand is
                    // removed, and the effects task then sees that it is invalid.
                    if (!boss.getEntity().isValid() || stand.getTicksLived() > 200) {
                        stand.remove();
                        cancel();
                        return;
                    }

                    // For example, with dir (1, 0, 0) at tick 5, t is 2.0, so the block sits 2
                    // blocks out along x. y is never assigned, so it stays 0.
                    x = dir.getX() * t;
                    z = dir.getZ() * t;

                    loc = loc.add(x, y, z);

                    // A non-finite position, such as one caused by the zero-direction case,
                    // removes the stand instead of teleporting it.
                    if (!NumberConversions.isFinite(loc.getX()) || !NumberConversions.isFinite(loc.getY()) || !NumberConversions.isFinite(loc.getZ())) {
                        stand.remove();
                        cancel();
                        return;
                    }

                    stand.teleport(loc);

                    if (doDamage[0]) {
                        for (Player p : boss.getNearbyEntities(loc, 1.75)) {

                            // The push is applied on every tick a player is within 1.75 blocks,
                            // before the cooldown check, so the knockback continues even while
                            // damage is on cooldown.
                            boss.setVelocity(p, dir.clone().multiply(0.4).setY(0.145));

                            if (list.contains(p))
                                continue;

                            list.add(p);

                            boss.damage(p, damage, loc);

                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    list.remove(p);
                                }
                            }.runTaskLater(Core.getPlugin(), 10);
                        }
                    }

                    // This undoes the add above, so the offset is not added twice and the
                    // displacement stays exactly dir × t.
                    loc.subtract(x, y, z);

                    double yaw = stand.getLocation().getYaw();
                    yaw = Math.toRadians(yaw);

                    double pitch = stand.getLocation().getPitch();
                    pitch = Math.toRadians(pitch);

                    // The head spins about its yaw axis by pose radians, which grows by 0.45 each
                    // tick.
                    stand.setHeadPose(new EulerAngle(yaw + pose, pitch, 0));

                    pose += .45;

                    if (pose > 360)
                        pose -= 360;

                    t += 0.4;
                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);

        }
    }

    @Override
    public int getDelay() {
        // The delay before this attack can be used again, in whatever units BossAttack uses.
        return 75;
    }

}
