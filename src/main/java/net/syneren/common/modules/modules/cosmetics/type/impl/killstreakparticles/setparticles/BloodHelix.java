/*
 * Draws two opposite strands of redstone particles spiralling up around the killer, turning them a
 * little each tick, as a kill-streak effect. A sound is played on every run, and the task ends
 * after a fixed number of ticks.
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

public class BloodHelix implements KillStreakEffect {
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        new BukkitRunnable() {
            // phi starts at 5 and gains π/16 per tick, so the phi > 20 check below first holds on
            // run 77, where phi is about 20.12.
            double phi = 5;
            @Override
            public void run() {
                checkMembersStatus(killer, this);
                // Unlike the other effects, this sound is played on every tick, not only the
                // first.
                killer.getWorld().playSound(killer.getLocation(), Sound.ZOMBIE_METAL, 1, 2);
                phi += Math.PI / 16;
                Location location = killer.getLocation();
                // t steps by π/4 from 0 toward 2π, and the height 0.5·t climbs from 0 to about 3.1
                // blocks over the strand.
                for (double t = 0; t <= 2 * Math.PI; t = t + Math.PI / 4) {
                    // i is 0 and then 1; adding i·π to the angle puts the second strand directly
                    // opposite the first.
                    for (double i = 0; i <= 1; i = i + 1) {
                        // The radius 0.12·(2π − t) shrinks from about 0.75 at the bottom to 0 at
                        // the top, so both strands narrow into a cone; each point shows 5
                        // particles.
                        double x = 0.12 * (2 * Math.PI - t) * Math.cos(t + phi + i * Math.PI);
                        double y = 0.5 * t;
                        double z = 0.12 * (2 * Math.PI - t) * Math.sin(t + phi + i * Math.PI);
                        ParticleUtils.handleParticleMath(location, x, y, z, 0, 0, 0, 0, 5, ParticleEffect.REDSTONE,32);
                    }
                }
                if (phi > 20)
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
        return "Blood Helix";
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
