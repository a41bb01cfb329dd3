/*
 * Launches one wither skull that homes on the targeted player. The skull spawns 1.7 blocks to one
 * side of the boss's head and 2 blocks up, then flies toward the target's eyes. A repeating task
 * re-aims it every run at 0.6 speed. The skull bursts once an entity is within 1.5 blocks,
 * damaging every player within 3.5. The task stops when the skull is gone, and it also removes the
 * skull if the boss disappears first.
 */
package net.syneren.common.modules.modules.bosses.boss.type.dreadlord;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.modules.modules.bosses.utils.FireworkUtils;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkull;
import org.bukkit.scheduler.BukkitRunnable;

public class BossDreadlordHomingSkull implements BossAttack {
    /**
     * Picks which side of the head the skull spawns on, through the sign of the 1.7 offset.
     */
    private final boolean left;
    DamageValue damage = new DamageValue(14, false, 0.5);

    @Override
    public void run(Player player, ActiveBoss boss) {
        Location spawnLocation = boss.getLocation();
        // Adding 90 degrees to the yaw turns the facing direction sideways. Multiplying by +1.7 or
        // -1.7 then places the skull on one side of the head or the other.
        spawnLocation.setYaw(spawnLocation.getYaw() + 90);

        WitherSkull skull = boss.spawn(boss.getEntity().getEyeLocation().add(spawnLocation.getDirection().multiply(left ? 1.7 : -1.7)).add(0, 2, 0), WitherSkull.class, true);
        // The first velocity is a unit vector aimed at the target's eyes. Later runs lower the
        // speed to 0.6.
        boss.setVelocity(skull, player.getEyeLocation().toVector().subtract(skull.getLocation().toVector()).normalize());

        // A yield of 0 removes the skull's own explosion power, so damage only comes through
        // boss.damage.
        skull.setYield(0);
        skull.getWorld().playSound(skull.getLocation(), Sound.WITHER_SHOOT, 0.9F, 0);

        new BukkitRunnable() {
            @Override
            public void run() {
                // If the boss is gone, the skull is removed along with the task. If only the skull
                // is gone, for example after the burst below, the task just stops.
                if (!boss.getEntity().isValid()) {
                    cancel();

                    skull.remove();

                    return;
                } else if (!skull.isValid()) {
                    cancel();
                    return;
                }

                if (!boss.getNearbyEntities(skull.getLocation(), 1.5).isEmpty()) {

                    ParticleEffect.EXPLOSION_HUGE.display(0, 0, 0, 0, 2, skull.getLocation());
                    ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.5F, 40, skull.getLocation());
                    ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.2F, 15, skull.getLocation());
                    ParticleEffect.FLAME.display(0, 0, 0, 0.4F, 40, skull.getLocation());

                    FireworkUtils.playFirework(skull.getLocation(), FireworkEffect.builder()
                            .with(FireworkEffect.Type.BURST)
                            .withColor(Color.GRAY).withColor(Color.fromRGB(43, 48, 73))
                            .withFade(Color.fromRGB(20, 20, 20))
                            .trail(false).build(), true
                    );

                    skull.getWorld().playSound(skull.getLocation(), Sound.EXPLODE, 0.9F, 0);
                    // Removing the skull makes the next run take the invalid-skull branch and
                    // cancel. The trail and re-aim lines below still run once on this run.
                    skull.remove();

                    // This loop variable shadows the target parameter, so every player within 3.5
                    // blocks takes damage.
                    for (Player player : boss.getNearbyEntities(skull.getLocation(), 3.5)) {
                        boss.damage(player, damage, skull.getLocation());
                    }
                }

                ParticleEffect.SMOKE_NORMAL.display(0, 0, 0, 0.075F, 4, skull.getLocation());

                if (random.nextBoolean())
                    ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0.025F, 1, skull.getLocation());

                // Re-aiming at the target's current eye position on every run is what makes the
                // skull home. Scaling to 0.6 keeps its speed constant.
                boss.setVelocity(skull, player.getEyeLocation().toVector().subtract(skull.getLocation().toVector()).normalize().multiply(0.6));
            }
        }.runTaskTimer(Core.getPlugin(), 0, 0);
    }

    @Override
    public int getDelay() {
        return 170;
    }

    public BossDreadlordHomingSkull(boolean left) {
        this.left = left;
    }
}
