/*
 * Shows flame particles at the killer's location on every tick for about five seconds as a
 * kill-streak effect. Each call to run starts one repeating main-thread task, which checks the
 * killer's status on every run, and the icon is simply stored for whoever sets it.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.scheduler.BukkitRunnable;

public class BlazingFury implements KillStreakEffect {
    /**
     * Holds the ConfigItem passed to setIcon; it stays null until that is called.
     */
    private ConfigItem icon;

    @Override
    public void run(Member killer) {
        new BukkitRunnable() {
            int counter = 0;
            @Override
            public void run() {
                // If the killer has gone offline the task is cancelled, but this run still
                // continues to the lines below.
                checkMembersStatus(killer, this);
                counter++;
                // The counter rises before the check, so the cancel happens on run 101; cancel
                // does not end the current call, so that run still draws, giving 101 draws in all.
                if(counter > 100){
                    cancel();
                }
                ParticleEffect.FLAME.display(0, 0, 0, 0, 5, killer.getLocation());
            }
        }.runTaskTimer(getInstance(), 0, 1);
    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Blazing Fury";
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
