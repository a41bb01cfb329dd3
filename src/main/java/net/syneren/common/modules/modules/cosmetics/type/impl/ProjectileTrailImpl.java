/*
 * Draws a particle trail behind a fired projectile by starting a repeating main-thread task that
 * shows the stored effect at the projectile's current location. The task stops itself after a
 * fixed number of runs, or once the projectile is dead or on the ground. Each call to run starts
 * its own independent task, so calling it twice for one projectile draws two trails.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl;

import java.util.Locale;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.AbstractCosmetic;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.ProjectileTrail;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.entity.Projectile;
import org.bukkit.scheduler.BukkitRunnable;

public class ProjectileTrailImpl extends AbstractCosmetic implements ProjectileTrail {

    private final String name;
    private final ParticleEffect particleEffect;

    @Override
    public String getIdentifiableName() {
        return "trail-" + this.getName().toLowerCase(Locale.ROOT).replace(" ", "");
    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.PROJECTILE_TRAILS;
    }

    @Override
    public void run(Member shooter, Projectile projectile) {
        // Scheduled to start at once and repeat every 2 ticks, so the 300-run cap below spans
        // about 600 ticks, roughly 30 seconds at 20 ticks per second.
        new BukkitRunnable() {

            int ticksRan = 0;

            @Override
            public void run() {
                this.ticksRan ++;

                // The counter rises before this check, so at most 299 runs draw anything: on run
                // 300 the counter reaches 300 and the task cancels without drawing.
                if(this.ticksRan >= 300) {
                    cancel();
                    return;
                }

                // Stops as soon as the projectile is removed or has landed, so the trail does not
                // keep appearing on a projectile that lies still.
                if(projectile.isDead() || projectile.isOnGround()) {
                    cancel();
                    return;
                }

                // Passes zero offsets and zero speed with an amount of 3, placing the particles at
                // the projectile's location as it is on this run.
                getParticleEffect().display(
                        0, 0, 0, 0, 3,
                        projectile.getLocation()
                );
            }
        }.runTaskTimer(Core.getInstance(), 0, 2);
    }

    public ProjectileTrailImpl(String name, ParticleEffect particleEffect) {
        this.name = name;
        this.particleEffect = particleEffect;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public ParticleEffect getParticleEffect() {
        return particleEffect;
    }
}
