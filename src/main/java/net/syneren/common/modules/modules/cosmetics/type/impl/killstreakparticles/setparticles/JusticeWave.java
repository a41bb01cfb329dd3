/*
 * Spins four rings of coloured particles around a member for 120 ticks on the async particle
 * context. The counter is an AtomicInteger because the lambda cannot reassign a captured local. It
 * sets the base angle, which advances by π/10 each tick, and the green channel of the colour. On
 * each tick the inner loops fill the arc up to the next tick's angle for radii 0.9, 1.2, 1.5 and
 * 1.8.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.IRunnableInterface;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleThreadContext;
import net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.ParticleUtils;
import net.syneren.common.utils.config.ConfigItem;

import org.bukkit.Location;

public class JusticeWave implements KillStreakEffect, IRunnableInterface {

    private ConfigItem icon;

    @Override
    public void run(Member member) {
        AtomicInteger counter = new AtomicInteger();
        this.runTaskTimer(ParticleThreadContext.ASYNC, (runnable) -> {
            this.checkMembersStatus(member, runnable);

            // Incremented before use, so the first tick already draws at angle π/10.
            counter.getAndIncrement();

            // t covers the π/10 gap between this tick's base angle and the next, so the rings look
            // continuous rather than dotted.
            for(double t = 0; t <= Math.PI / 10; t += Math.PI / 100) {
                for (Double radiusValue : Arrays.asList(1.5, 1.2, 0.9, 1.8)) {
                    double radius = radiusValue;
                    double angle = (counter.get() * Math.PI / 10) + t;

                    double x = radius * Math.cos(angle);
                    // Height wobbles between 0.6 and 1.0, with three crests per revolution.
                    double y = 0.8 + 0.2 * Math.sin(3 * angle);
                    double z = radius * Math.sin(angle);

                    Location location = member.getLocation().add(x, y, z);
                    // Green climbs by 25 per tick and wraps: counter 10 gives 250, and counter 11
                    // gives 275 % 255 = 20.
                    int green_amount = (25 * counter.get()) % 255;

                    ParticleUtils.handleColoredParticleMath(location, x, y, z, 255.0F, green_amount, 0.0F, 1.0F, 0);
                }
            }

            // Cancel the runnable if the counter reaches 120
            if(counter.get() == 120) {
                // The counter reaches 120 after 120 ticks, which is six full turns at 20 ticks per
                // turn.
                runnable.cancel();
                counter.set(0); // Reset counter
            }
        }, 0L, 1L);
    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Justice Wave";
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
