/*
 * Boss attack that shows a golden sword in the boss's hand for 20 ticks, then puts it on an
 * invisible armor stand beside the boss and flies it toward the target. A delayed task sets up the
 * stand and the aim. An inner per-tick task then moves the stand and hits the first player near
 * the blade. The flight ends on a solid block or after about 20 blocks. Both steps use the same
 * ItemBuilder, so a strong boss's glow also shows on the thrown sword.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pirate;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.BossMetadata;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.VectorUtils;
import net.syneren.common.utils.helper.metadata.Metadata;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

public class BossPirateDeathSword implements BossAttack {

    DamageValue damage = new DamageValue(13d, false, 0D);

    @Override
    public void run(Player player, ActiveBoss boss) {
        ItemBuilder builder = new ItemBuilder(Material.GOLD_SWORD);

        if (boss.isStrong())
            builder.addEnchantGlow(Enchantment.DURABILITY, 1);

        boss.getEntity().getEquipment().setItemInHand(builder.toItemStack());
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_PICKUP,1.2F, 0.75F);

        new BukkitRunnable() {
            @Override
            public void run() {
                boss.getEntity().getEquipment().setItemInHand(null);
                // Spawn logic
                Location spawnloc = boss.getLocation();
                // The aim runs from the boss to where the player stands when the sword is thrown,
                // not when the attack starts, and setDirection also sets the pitch from it.
                Vector direction = player.getLocation().toVector().subtract(spawnloc.toVector()).normalize();
                spawnloc.setDirection(direction);

                float yaw = spawnloc.getYaw();
                // Turning the yaw by -90, stepping 0.85 along the flattened look vector and
                // restoring the old yaw shifts the spawn point sideways while keeping the aim. The
                // flattened vector is not renormalised, so at 60 degrees of pitch the step is 0.85
                // × 0.5 ≈ 0.43.
                spawnloc.setYaw(yaw - 90);
                spawnloc.add(spawnloc.getDirection().setY(0).multiply(0.85D));
                spawnloc.setYaw(yaw);

                // Blade offset from the stand, rotated by the stand's yaw each tick to place the
                // hit check and the particles.
                Vector effectSubtraction = new Vector(-0.85D, 1.5D, 0.45D);

                ArmorStand stand = boss.spawn(spawnloc, ArmorStand.class, true);
                stand.setVisible(false);
                stand.setArms(true);
                stand.setGravity(false);
                stand.setItemInHand(new ItemStack(builder.toItemStack()));

                stand.setArms(true);
                stand.setRightArmPose(new EulerAngle(Math.toRadians(-8D), Math.toRadians(spawnloc.getPitch() * -1), Math.toRadians(90D)));
                Metadata.provideForEntity(stand).put(BossMetadata.BOSS_NO_EDIT, true);

                boss.getWorld().playSound(boss.getLocation(), Sound.SHOOT_ARROW, 0.5F, 0F);

                new BukkitRunnable() {
                    Location loc = spawnloc;
                    Vector direction = loc.getDirection().normalize();
                    // Distance from the fixed spawn point, growing by 1.2 per tick, so the flight
                    // ends on the 17th tick at t = 20.4 unless a block stops it first.
                    double t = 0D;

                    @Override
                    public void run() {
                        // Tests the block one unit ahead of the stand's eyes along the aim, and
                        // any non-air block removes the stand.
                        if (stand.getEyeLocation().add(this.direction).getBlock().getType() == Material.AIR) {
                            this.t += 1.2D;
                            double x = direction.getX() * t;
                            double y = direction.getY() * t;
                            double z = direction.getZ() * t;

                            // loc is the spawn point itself, so the offset is added for the
                            // teleport and removed again to keep loc as the origin for the next
                            // tick.
                            loc.add(x, y, z);
                            stand.teleport(loc);
                            loc.subtract(x, y, z);

                            Vector V1 = effectSubtraction.clone();
                            Vector V2 = VectorUtils.rotateAroundAxisY(V1, Math.toRadians(-loc.getYaw()));
                            Location display = stand.getLocation().add(V2);

                            // Only the first nearby player is hit per tick
                            for (Player target : boss.getNearbyEntities(display, 1.4D)) {
                                boss.damage(target, damage, display);
                                // Returning also skips this tick's particles and the lifetime
                                // check, which runs again on the next tick.
                                return;
                            }

                            if (boss.isStrong())
                                ParticleEffect.CRIT_MAGIC.display(0.2F, 0.1F, 0.2F, 0.1F, 3, display);
                        } else {
                            cancel();
                            stand.remove();
                        }

                        if (this.t > 20D) {
                            cancel();
                            stand.remove();
                        }
                    }
                }.runTaskTimer(Core.getPlugin(), 0L, 1L);
            }
        }.runTaskLater(Core.getPlugin(), 20L);
    }

    @Override
    public int getDelay() {
        return 120;
    }
}
