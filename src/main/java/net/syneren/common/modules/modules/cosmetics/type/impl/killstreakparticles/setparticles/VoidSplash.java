/*
 * On each tick, draws a flat coloured spiral and a fixed ring of radius 4.75 around a member, both
 * relative to the location read on that tick. The spiral uses the radius (3π - time)/2 with time
 * growing by π/8 per tick, at a constant height of 0.4. The ring sits lower, at 0.225, in a second
 * colour.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleUtils;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

public class VoidSplash implements KillStreakEffect {

    private ConfigItem icon;

    @Override
    public void run(Member member) {
        new BukkitRunnable() {

            double time = 0;
            double cancel = 0;

            @Override
            public void run() {
                VoidSplash.this.checkMembersStatus(member, this);

                Location location = member.getLocation();
                time += Math.PI / 8;

                for (double rad = 0; rad <= 2 * Math.PI; rad += Math.PI / 3) {

                    // The radius starts near 4.52, reaches zero at time 3π and falls to about
                    // -4.71 at 6π, so the spiral ends near the outer ring on the far side.
                    double x = 1.0 / 2 * (3 * Math.PI - time) * Math.cos(time + rad);
                    double y = 0.4;
                    double z = 1.0 / 2 * (3 * Math.PI - time) * Math.sin(time + rad);
                    ParticleUtils.handleColoredParticleMath(location, x, y, z, 116.0F, 56.0F, 173.0F, 1.0F, 0);
                }

                cancel++;
                for (double t = 0.0D; t <= 8.0D; t += Math.PI / 4.5D) {

                    // The two t -= 0.09 steps change the loop variable: x uses t - 0.09 and z uses
                    // t - 0.18. Each pass therefore advances t by π/4.5 - 0.18 ≈ 0.52, which gives
                    // 16 points.
                    double x = 4.75D * Math.sin(t -= 0.09D);
                    double y = 0.225D;
                    double z = 4.75D * Math.cos(t -= 0.09D);

                    ParticleUtils.handleColoredParticleMath(location, x, y, z, 3.0F, 56.0F, 173.0F, 1.0F, 0);
                }

                // cancel reaches 45 on tick 45, but time passes 6π only around tick 48 or 49, so
                // the time test decides when the effect stops.
                if (time > 6 * Math.PI && cancel >= 45.0) {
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
        return "Void Splash";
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
