/*
 * Runs one of three werewolf boss attacks, picked at random on each call to run: a stationary
 * life-steal spiral, a single heavy charge, or a chain of up to three light charges. Each attack
 * is a self-rescheduling BukkitRunnable that captures the boss and target and ends itself with
 * cancel(). The attacking flag is shared by all three, so a call made while any of them is still
 * active returns without starting another. The configured damage and healing values are fields,
 * while the flag is transient.
 */
package net.syneren.common.modules.modules.bosses.boss.type.werewolf;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Damage and healing amounts live in DamageValue and IntValue fields, so the boss configuration
 * supplies them instead of the attack code.
 */
public class BossWerewolfRandomAttack implements BossAttack {

    DamageValue lifeStealDamage = new DamageValue(1, true, 0);
    IntValue lifeStealHealing = new IntValue(50);

    DamageValue fullChargeDamage = new DamageValue(17, false, 0);
    DamageValue smallChargeDamage = new DamageValue(7, false, 0);

    /**
     * Guard shared by all three attacks: it is set before a runnable is scheduled, and each
     * attack's finishing branch clears it.
     */
    transient boolean attacking = false;

    @Override
    public void run(Player target, ActiveBoss boss) {
        // Rolls 1, 2 or 3 with equal odds.
        int randattack = random.nextInt(3) + 1;

        if (randattack == 1) { // re-roll once, so the life steal attack comes up less often
            randattack = random.nextInt(3) + 1;
        }

        // After the re-roll the life steal comes up with odds 1/3 × 1/3 = 1/9, and the two charges
        // with 4/9 each.
        if (randattack == 1) {
            if (attacking) return;
            attacking = true;
            // The boss stops its normal attacking and becomes invincible while it channels; both
            // are restored when the runnable ends.
            boss.setAttacking(false);
            boss.setInvincible(true);

            new BukkitRunnable() {
                double phi = 0;
                int ticks = 0;
                int regened = 0;
                final int maxTicks = 70;
                final int waitTicks = 10;
                // Healing per payout: the boss-scaled lifeStealHealing is divided by maxTicks and
                // multiplied by waitTicks, spreading the total over about seven payouts.
                final double regenGrowth = boss.baseValue(lifeStealHealing.getValue()) / maxTicks * waitTicks;

                long cooldown = 0L;

                @Override
                public void run() {
                    // If the boss entity is gone, the runnable stops at once.
                    if (!boss.getEntity().isValid()) {
                        cancel();
                        return;
                    }

                    ((Creature) boss.getEntity()).setTarget(null);
                    // Target, invincibility and velocity are reset on every run, so the boss stays
                    // still and ignores players for the whole channel.
                    boss.setInvincible(true);
                    boss.setVelocity(new Vector());

                    // The spiral is redrawn on every second run, and phi advances π/8 each time so
                    // the spiral appears to rotate.
                    if (ticks % 2 == 0) {
                        phi += Math.PI / 8;
                        double t;
                        double x, y, z;

                        Location location = boss.getEntity().getLocation();
                        // t goes from 0 to 2π in π/16 steps; the radius 0.2 × (2π − t) shrinks
                        // from about 1.26 to 0 while the height 0.5 × t rises to about 3.14.
                        for (t = 0; t <= 2 * Math.PI; t = t + Math.PI / 16) {
                            // Two passes, i = 0 and i = 1, draw two strands offset by π, on
                            // opposite sides of the boss.
                            for (double i = 0; i <= 1; i++) {
                                x = 0.4 * (2 * Math.PI - t) * 0.5 * Math.cos(t + phi + i * Math.PI);
                                y = 0.5 * t;
                                z = 0.4 * (2 * Math.PI - t) * 0.5 * Math.sin(t + phi + i * Math.PI);
                                location.add(x, y, z);
                                ParticleEffect.REDSTONE.display(0f, 0f, 0f, 0f, 1, location);


                                // Subtracting twice moves the point to its mirror image through
                                // the boss location, drawing a second spiral below. The final add
                                // restores the location for the next point.
                                location.subtract(x, y, z);
                                location.subtract(x, y, z);
                                ParticleEffect.REDSTONE.display(0f, 0f, 0f, 0f, 1, location);
                                location.add(x, y, z);
                            }
                        }
                    }

                    // Every player within 6 blocks is damaged on each run, and the count of those
                    // players raises the next heal payout.
                    int amountPlayers = 0;
                    for (Player player : boss.getNearbyEntities(boss.getEntity().getLocation(), 6)) {
                        boss.damage(player, lifeStealDamage, boss.getLocation());
                        ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.REDSTONE_BLOCK, (byte) 0), 0.2f, 0.8f, 0.2f, 0f, 5,
                                player.getLocation().clone().add(0, player.getEyeHeight() / 2, 0), 256);
                        amountPlayers++;
                    }

                    // Heals at most once per 501 ms, whatever the run rate.
                    if (System.currentTimeMillis() > cooldown) {
                        cooldown = System.currentTimeMillis() + (500) + 1;
                        // Healing only happens below 650 health and is capped there. Example: at
                        // 640 health with add = 20, health becomes 660, regened drops by 10, and
                        // health is set back to 650.
                        if (boss.getHealth() < 650) {
                            int add = (int) regenGrowth + amountPlayers;

                            boss.setHealth(boss.getHealth() + add);
                            regened += add;
                            if (boss.getHealth() > 650) {
                                regened -= (boss.getHealth() - 650);
                                boss.setHealth((600 + 50));
                            }
                        }
                    }

                    // After maxTicks runs the channel ends and the boss's normal state is
                    // restored. The healing actually applied is added to the boss's added health.
                    if (++ticks >= maxTicks) {
                        cancel();
                        boss.setAttacking(true);
                        boss.setInvincible(false);
                        attacking = false;
                        boss.setAddedHealth(boss.getAddedHealth() + regened);
                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);
        } else if (randattack == 2) {
            if (attacking) return;
            attacking = true;
            // Speed amplifier 5 during the charge; every exit path lowers it to 1.
            boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 5, true, false), true);
            final Player player = target;
            new BukkitRunnable() {
                int hits = 0;
                boolean canAttack = true;
                int tickHit = 0;

                @SuppressWarnings("EmptyCatchBlock")
                @Override
                public void run() {
                    if (!boss.getEntity().isValid()) {
                        cancel();
                        return;
                    }

                    // The charge ends if the target has left, died or is not in survival or
                    // adventure mode, or once one hit has landed.
                    if (target == null || !target.isOnline() || !target.isValid() || target.isDead() || !(target.getGameMode().equals
                            (GameMode.SURVIVAL) || target.getGameMode().equals(GameMode.ADVENTURE)) || hits >= 1) {
                        cancel();
                        boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1, true, false), true);
                        attacking = false;
                        return;
                    }

                    // After a hit, canAttack comes back only once tickHit has counted past 10
                    // runs.
                    if (tickHit++ >= 10) {
                        canAttack = true;
                    }

                    ((Creature) boss.getEntity()).setTarget(target);
                    if (boss.getNearbyEntities(boss.getLocation(), 2).contains(target)) {
                        if (canAttack) {
                            boss.damage(target, fullChargeDamage, boss.getLocation());
                            // Knocks the target straight away from the boss: a horizontal unit
                            // vector with a small upward component of 0.1.
                            boss.setVelocity(target, target.getLocation().toVector().subtract(boss.getEntity().getLocation().toVector()).setY(0).normalize().setY(0.1));
                            hits++;
                            canAttack = false;
                            tickHit = 0;

                            // For each point on a circle of radius 2 around the boss, the point is
                            // raised 3 blocks and scanned downward. The scan checks 7 blocks, y =
                            // −3 to 3, stopping at the first solid one. With 50% odds it shows
                            // crack particles of that block's material just above it.
                            for (Location loc : boss.circle(boss.getEntity().getLocation(), 2, 1, false, false, 0.1d)) {
                                int y = -3;
                                loc.subtract(0, y, 0);
                                do {
                                    if (!loc.getBlock().getType().equals(Material.AIR) && loc.getBlock().getType().isSolid()) {
                                        if (!(random.nextFloat() < 0.5) && !loc.getBlock().getType().equals(Material.AIR)) {
                                            Material mat = loc.getBlock().getType();
                                            byte data = loc.getBlock().getData();
                                            loc.add(0.5, 1, 0.5);
                                            ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(mat, data), 0.5f, 0.1f, 0.5f, 0.5f, 15, loc, 255);
                                        }
                                        break;
                                    } else {
                                        loc.subtract(0, 1, 0);
                                    }
                                } while (++y <= 3);
                            }
                        }
                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0L, 0L);
        } else if (randattack == 3) {
            if (attacking) return;
            attacking = true;
            // Speed amplifier 4 during the chain; it drops to 0 after three hits, or to 1 if the
            // chain ends early.
            boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 4, true, false), true);

            final Player player = target;

            new BukkitRunnable() {
                // Unlike the outer target, this field is reassigned after each hit so the chain
                // can move to another player.
                Player player = target;
                int hit = 0;

                @SuppressWarnings("EmptyCatchBlock")
                @Override
                public void run() {
                    if (!boss.getEntity().isValid()) {
                        cancel();
                        return;
                    }
                    // An invalid or absent current player ends the chain, including the null set
                    // when no next player was found.
                    if (player == null || !player.isOnline() || !player.isValid() || player.isDead() || !(player.getGameMode().equals(GameMode.SURVIVAL)
                            || player.getGameMode().equals(GameMode.ADVENTURE))) {
                        cancel();
                        boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1, true, false), true);
                        boss.getMetaData().put("attack", false);
                        attacking = false;
                        return;
                    }

                    ((Creature) boss.getEntity()).setTarget(player);

                    if (boss.getNearbyEntities(boss.getLocation(), 2).contains(player)) {
                        ParticleEffect.BLOCK_CRACK.display(new ParticleEffect.BlockData(Material.REDSTONE_BLOCK, (byte) 0), 0.2f, 0.8f, 0.2f, 0f, 5,
                                target.getLocation().clone().add(0, target.getEyeHeight() / 2, 0), 256);

                        boss.damage(player, smallChargeDamage, boss.getLocation());
                        // Knocks the player horizontally away from the boss with a doubled unit
                        // vector.
                        boss.setVelocity(player, player.getLocation().toVector().subtract(boss.getEntity().getLocation().toVector()).setY(0).normalize()
                                .multiply(2));
                        hit++;

                        // The third hit ends the chain.
                        if (hit >= 3) {
                            cancel();
                            boss.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 0, true, false), true);
                            attacking = false;
                            return;
                        }

                        // The next victim is the first entry of the boss's nearby-entity list. An
                        // empty list throws, and the resulting null ends the chain on the next
                        // run.
                        try {
                            player = boss.getNearbyEntities(boss.getLocation()).get(0);
                        } catch (Exception e) {
                            player = null;
                        }

                    }
                }
            }.runTaskTimer(Core.getPlugin(), 0, 0);
        }
    }

    @Override
    public int getDelay() {
        return 65;
    }
}
