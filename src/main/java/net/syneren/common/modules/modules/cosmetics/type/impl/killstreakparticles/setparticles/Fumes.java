/*
 * Shows large smoke particles at a member's location on each tick, 101 times, after run is called.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.scheduler.BukkitRunnable;

public class Fumes implements KillStreakEffect {

    private ConfigItem icon;

    @Override
    public void run(Member member) {

        new BukkitRunnable() {

            int counter = 0;

            @Override
            public void run() {
                Fumes.this.checkMembersStatus(member, this);

                // The counter is raised before the check, so cancel happens on the 101st tick.
                this.counter++;

                if(this.counter > 100) {
                    // cancel() only stops later runs, so the particles below are still shown on
                    // this tick.
                    this.cancel();
                }

                // The location is read fresh on each tick, so the smoke follows the member as they
                // move.
                ParticleEffect.SMOKE_LARGE.display(0, 0, 0, 0, 5, member.getLocation());
            }

        }.runTaskTimer(this.getInstance(), 0L, 1L);

    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Fumes";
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
