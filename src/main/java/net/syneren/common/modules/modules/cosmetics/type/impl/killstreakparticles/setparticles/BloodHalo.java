/*
 * Draws redstone particles above the killer's head every tick as a kill-streak effect, plays a
 * sound once at the start, and runs for a fixed number of ticks. The points form a short line that
 * turns with t, so over successive ticks it sweeps out a small disc.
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

public class BloodHalo implements KillStreakEffect {
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        new BukkitRunnable(){
            double t = 0;
            public void run() {
                checkMembersStatus(killer, this);
                // t is still 0 only on the first run, before its first increase, so the sound
                // plays just once.
                if(t == 0){
                    killer.getWorld().playSound(killer.getLocation(), Sound.ZOMBIE_METAL, 1, 2);
                }
                // t grows by π/16 per tick, so the t >= 30 check below first holds on run 153,
                // where t is about 30.04.
                t = t + Math.PI/16;
                Location location = killer.getLocation();
                // r steps by 3π/24 (that is, π/8) from 0 while it stays at or below 3π/10 (about
                // 0.94), giving radii 0, 0.39 and 0.79: three points on one line at angle t, 2.25
                // blocks above the killer's location.
                for(double r = 0; r<= 3*Math.PI/10; r = r+ 3*Math.PI/24){
                    double x = r*Math.cos(t);
                    double y = 2.25;
                    double z = r*Math.sin(t);
                    // ParticleUtils restores the location after each point, so the single Location
                    // fetched above can serve all three points.
                    ParticleUtils.handleParticleMath(location, x, y, z, 0, 0, 0, 0, 1, ParticleEffect.REDSTONE,32);
                }
                if(t >= 30)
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
        return "Blood Halo";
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
