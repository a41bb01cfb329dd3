/*
 * Draws flame particles on a torus around the killer as a kill-streak effect, playing a fizz sound
 * once at the start. Each tick draws one small vertical ring at angle t, and t jumps forward so
 * the ring hops around the killer until a fixed number of ticks has passed.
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

public class FireRings implements KillStreakEffect {
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        new BukkitRunnable(){
            double t = 0;
            public void run() {
                checkMembersStatus(killer, this);
                // t is still 0 only on the first run, before its first increase, so the sound
                // plays once.
                if(t == 0){
                    killer.getWorld().playSound(killer.getLocation(), Sound.FIZZ, 1f, 2f);
                }
                // t jumps by π/4 per tick, so the ring visits 8 positions around the killer,
                // making a full turn every 8 ticks; the t >= 20 check below first holds on run 26.
                t = t +Math.PI/4;
                Location location = killer.getLocation();
                // u steps by π/8 from 0 toward 2π, tracing a circle of radius 0.5 in the vertical
                // plane that runs outward from the killer at angle t.
                for(double u = 0; u<= 2*Math.PI; u = u+Math.PI/8){
                    // The torus has a major radius of 2 and a minor radius of 0.5, centred 1.25
                    // blocks up; for example, t = π/4 and u = 0 give about (1.77, 1.25, 1.77), the
                    // outer edge of the ring.
                    double x = Math.cos(t)*(2+0.5*Math.cos(u));
                    double y = 0.5*Math.sin(u) + 1.25;
                    double z = Math.sin(t)*(2+0.5*Math.cos(u));
                    ParticleUtils.handleParticleMath(location, x, y, z, 0, 0, 0, 0, 1, ParticleEffect.FLAME,32);
                }
                if(t >= 20)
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
        return "Fire Rings";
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
