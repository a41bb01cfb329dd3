/*
 * Every 20 ticks, draws two particle spheres around the killer from an asynchronous repeating
 * task: flame points on a sphere of radius 1.2 and crit points on a sphere of radius 1.8, both
 * centred 1.2 blocks above the killer's location. One counter drives all the timing, playing a
 * sound on run 20 and cancelling on run 100, which gives five bursts in all.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.IRunnableInterface;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleThreadContext;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleUtils;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.Location;
import org.bukkit.Sound;

public class FireCage implements KillStreakEffect, IRunnableInterface {
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        // An AtomicInteger lets the lambda change a captured counter, since captured locals must
        // be effectively final; each call to run gets its own counter.
        AtomicInteger counter = new AtomicInteger();
        // Scheduled through IRunnableInterface to start at once and repeat every tick off the main
        // thread; the lambda receives the scheduled runnable so it can cancel itself.
        runTaskTimer(ParticleThreadContext.ASYNC, (runnable) -> {
            counter.getAndIncrement();
            checkMembersStatus(killer, runnable);
            // Fires only on run 20, which is also the first burst, so the sound plays once.
            if (counter.get() == 20)
                killer.getWorld().playSound(killer.getLocation(), Sound.BLAZE_HIT, 1, 0);
            Location location = killer.getLocation();
            // Only every 20th run draws; the other 19 runs just count and fetch the location.
            if (counter.get() % 20 == 0) {
                // t walks the polar angle from 0 toward π in steps of π/10, phi walks around each
                // flame circle in steps of π/6, and alpha walks around each crit circle in steps
                // of π/2.
                for (double t = 0; t <= Math.PI; t = t + Math.PI / 10) {
                    for (double phi = 0; phi <= 2 * Math.PI; phi = phi + Math.PI / 6) {
                        for (double alpha = 0; alpha <= 2 * Math.PI; alpha = alpha + Math.PI / 2) {
                            // The polar axis runs along z; for example, t = π/2 and phi = π/2 give
                            // (0, 2.4, 0), the top of the flame sphere.
                            double x1 = 1.2 * Math.sin(t) * Math.cos(phi);
                            double y1 = 1.2 * Math.sin(t) * Math.sin(phi) + 1.2;
                            double z1 = 1.2 * Math.cos(t);
                            ParticleUtils.handleParticleMath(location, x1, y1, z1, 0, 0, 0, 0, 1, ParticleEffect.FLAME, 32);
                            // Same shape with radius 1.8 around the same centre, so the crit
                            // sphere encloses the flame sphere, using the coarser alpha step.
                            double x2 = 1.8 * Math.sin(t) * Math.cos(alpha);
                            double y2 = 1.8 * Math.sin(t) * Math.sin(alpha) + 1.2;
                            double z2 = 1.8 * Math.cos(t);
                            ParticleUtils.handleParticleMath(location, x2, y2, z2, 0, 0, 0, 0, 1, ParticleEffect.CRIT, 32);
                        }
                    }
                }
                // Run 100 is itself a burst run, so the cancel sits inside the % 20 block: bursts
                // are drawn on runs 20, 40, 60, 80 and 100 before the task stops.
                if (counter.get() == 100) {
                    runnable.cancel();
                    counter.set(0);
                }
            }
        }, 0, 1);
    }
    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Fire Cage";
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
