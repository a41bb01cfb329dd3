/*
 * Draws a pair of beating wings behind a killer as a kill-streak cosmetic. A runnable repeats
 * every tick for 60 ticks, plays a growl on its first tick, and each tick places mirrored particle
 * points behind the killer's current position and facing.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleUtils;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * A pair of flame and purple wings spreading from the killer's back, with a dragon's growl.
 */
public class DragonWarrior implements KillStreakEffect {
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        new BukkitRunnable() {
            // Counts the ticks already drawn; it drives the wing beat and the stop after 60.
            int tick = 0;
            @Override
            public void run() {
                checkMembersStatus(killer, this);
                if (tick == 0) {
                    killer.getWorld().playSound(killer.getLocation(), Sound.ENDERDRAGON_GROWL, 1f, 1.5f);
                }
                Location location = killer.getLocation();
                double yaw = Math.toRadians(location.getYaw());
                // The wings beat: their spread swings between 0.5 and 1.5 over 20 ticks.
                double spread = 1 + 0.5 * Math.sin(tick * Math.PI / 10);
                // s moves outward along a wing; points with s above 1 use SPELL_WITCH and the
                // inner ones use FLAME.
                for (double s = 0.2; s <= 1.6; s += 0.2) {
                    // side takes only -1 and 1, so each point is drawn once on the left wing and
                    // once on the right.
                    for (int side = -1; side <= 1; side += 2) {
                        // Across the back, then rotated with the killer's yaw.
                        double across = side * s * spread;
                        // The tips sit farther back than the roots: back is 0.34 at s = 0.2 and
                        // 0.62 at s = 1.6.
                        double back = 0.3 + 0.2 * s;
                        // At yaw 0 this gives x = -across and z = -back; a Minecraft yaw of 0
                        // faces +z, so the points land behind the player.
                        double x = -across * Math.cos(yaw) + back * Math.sin(yaw);
                        double z = -across * Math.sin(yaw) - back * Math.cos(yaw);
                        // Arches the wing: y is 1.4 at the ends and peaks at 1.8 where s = 0.8,
                        // since sin(pi/2) = 1.
                        double y = 1.4 + 0.4 * Math.sin(s * Math.PI / 1.6);
                        ParticleUtils.handleParticleMath(location, x, y, z, 0, 0, 0, 0, 1, s > 1 ? ParticleEffect.SPELL_WITCH : ParticleEffect.FLAME, 32);
                    }
                }
                // 60 ticks give three 20-tick beats, about three seconds at 20 ticks per second.
                if (++tick >= 60)
                    cancel();
            }
        }.runTaskTimer(getInstance(), 0, 1);
    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Dragon Warrior";
    }

    @Override
    public ConfigItem getIcon() {
        return this.icon;
    }

    @Override
    public void setIcon(ConfigItem icon) {
        this.icon = icon;
    }
}
