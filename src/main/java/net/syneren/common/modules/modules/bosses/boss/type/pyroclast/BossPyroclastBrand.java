/*
 * Brand marks a ring around the target's position at cast time, then explodes there 15 ticks
 * later. run draws 40 points 9 degrees apart, a full circle of radius 3. It then schedules a
 * one-shot task that hits the players inside that radius of the stored location at that moment.
 */
package net.syneren.common.modules.modules.bosses.boss.type.pyroclast;

import net.syneren.common.Core;
import net.syneren.common.modules.modules.bosses.boss.ActiveBoss;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.DamageValue;
import net.syneren.common.modules.modules.bosses.boss.configuration.sub.IntValue;
import net.syneren.common.modules.modules.bosses.boss.interfaces.BossAttack;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BossPyroclastBrand implements BossAttack {

    DamageValue damage = new DamageValue(11D, false, 0D);
    IntValue fireTicks = new IntValue(100);

    @Override
    public int getDelay() {
        return 200;
    }

    @Override
    public void run(Player target, ActiveBoss boss) {
        float radius = 3;
        Location loc = target.getLocation();
        loc.getWorld().playSound(loc, Sound.GHAST_FIREBALL, 0.7F, 1.0F);

        for (double i = 0; i < 40; ++i) {
            double radians = Math.toRadians(9D * i);
            double x = Math.cos(radians) * radius;
            double z = Math.sin(radians) * radius;

            // loc is shifted out to the ring point and shifted back at the end of each pass, so it
            // is back on the centre for the delayed blast.
            loc.add(x, 0, z);

            ParticleEffect.REDSTONE.display(new ParticleEffect.OrdinaryColor(76, 178, 219), loc, 64.0D);
            // Each flame is aimed from its ring point toward the target's current location at
            // speed 0.3.
            ParticleEffect.FLAME.display(target.getLocation().toVector().subtract(loc.toVector()).normalize().multiply(0.3), 1, loc, 64.0D);
            loc.subtract(x, 0, z);
        }

        new BukkitRunnable() {
            @Override
            public void run() {
                // Uses the cast-time location, so a target who has moved more than 3 blocks away
                // escapes.
                loc.getWorld().playSound(loc, Sound.EXPLODE, 0.7F, 2.0F);
                ParticleEffect.FLAME.display(3.0F, 3.0F, 3.0F, 0.4F, 40, loc);

                for(Player nearby : boss.getNearbyEntities(loc, radius)) {
                    boss.damage(nearby, damage);
                    nearby.setFireTicks(fireTicks.getValue());
                    // Keeps 30 percent of the player's current velocity and sets Y to 0.7, a
                    // launch upward rather than a push away.
                    boss.setVelocity(nearby, nearby.getVelocity().multiply(0.3).setY(0.7));
                }
            }
        }.runTaskLater(Core.getPlugin(), 15);
    }
}
