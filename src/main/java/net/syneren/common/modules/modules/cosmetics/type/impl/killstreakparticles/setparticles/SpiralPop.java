/*
 * Draws a rising flame spiral around a member that tightens toward the centre, then shows lava
 * particles and stops. On each tick time grows by π/8. Arms spaced π/3 apart are placed at radius
 * (3π - time)/2 and height 0.4 * time, relative to the member's location read on that tick.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleUtils;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class SpiralPop implements KillStreakEffect {

    private ConfigItem icon;

    @Override
    public void run(Member member) {

        new BukkitRunnable() {

            double time = 0;

            @Override
            public void run() {
                SpiralPop.this.checkMembersStatus(member, this);

                Location location = member.getLocation();
                time += Math.PI / 8;

                for (double rad = 0; rad <= 2 * Math.PI; rad += Math.PI / 3) {

                    // On the first tick time is π/8, which gives a radius of about 4.52. At time
                    // 3π the radius is zero, and after that it turns negative, which places the
                    // points on the opposite side.
                    double x = 1.0 / 2 * (3 * Math.PI - time) * Math.cos(time + rad);
                    double y = 2.0 / 5 * time;
                    double z = 1.0 / 2 * (3 * Math.PI - time) * Math.sin(time + rad);

                    ParticleUtils.handleParticleMath(location, x, y, z, 0F, 0F, 0F, 0F, 1, ParticleEffect.FLAME, 32);
                }

                // time first reaches this value on the 26th tick, since 25 * π/8 ≈ 9.82 and 26 *
                // π/8 ≈ 10.21.
                if (time >= 9.896016858807847) {
                    // Drawn at the same location as the final flame ring, just before the timer
                    // stops.
                    ParticleEffect.LAVA.display(0, 2, 0, 0, 10, location);
                    this.cancel();
                }
            }

        }.runTaskTimer(this.getInstance(), 0L, 1L);

    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Spiral Pop";
    }

    @Override
    public net.syneren.common.utils.config.ConfigItem getIcon() {
        return this.icon;
    }

    @Override
    public void setIcon(ConfigItem icon) {
        this.icon = icon;
    }

}
