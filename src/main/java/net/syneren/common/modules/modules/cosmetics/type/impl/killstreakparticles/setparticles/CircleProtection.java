/*
 * Draws a horizontal half-ring of magic crit particles whose height and radius follow a sphere 1.5
 * blocks in radius, centred one block above the killer's location. As the angle a advances each
 * tick, the half-ring rises and falls over that sphere several times before the task ends.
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

public class CircleProtection implements KillStreakEffect {
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        new BukkitRunnable(){
            double a = 0;
            public void run() {
                checkMembersStatus(killer, this);
                // a is still 0 only on the first run, so the level-up sound plays once, at pitch
                // 0.
                if(a == 0){
                    killer.getWorld().playSound(killer.getLocation(), Sound.LEVEL_UP, 1, 0);
                }
                double r = 1.5;
                // a gains π/16 per tick, so the a > 25 check below first holds on run 128, where a
                // is about 25.13.
                a = a + Math.PI/16;
                // t steps by π/48 from 0 toward π; because sin t is never negative there, every
                // point sits on one side of the killer, which flips whenever sin a changes sign.
                for(double t = 0; t<= Math.PI; t = t + Math.PI/48){
                    Location location = killer.getLocation();
                    // For example a = π/2 gives a ring of radius 1.5 at height 1, and a = π gives
                    // radius 0 at height −0.5.
                    double x = r*Math.cos(t)*Math.sin(a);
                    double y = r*Math.cos(a) + 1;
                    double z = r*Math.sin(t)*Math.sin(a);
                    ParticleUtils.handleParticleMath(location, x, y, z, 0, 0, 0, 0, 1, ParticleEffect.CRIT_MAGIC, 32);
                }
                if(a > 25)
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
        return "Circle Protection";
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
