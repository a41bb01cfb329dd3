/*
 * Shows happy villager particles at a member's location on each tick, 101 times, after run is
 * called.
 */
package net.syneren.common.modules.modules.cosmetics.type.impl.killstreakparticles.setparticles;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.particles.ParticleEffect;

import org.bukkit.scheduler.BukkitRunnable;

public class HappyVillager implements KillStreakEffect {

    private ConfigItem icon;

    @Override
    public void run(Member member) {

        new BukkitRunnable() {

            int counter = 0;

            @Override
            public void run() {
                HappyVillager.this.checkMembersStatus(member, this);

                // Counting comes first, so counter first exceeds 100 on the 101st tick and the
                // timer is cancelled then.
                this.counter++;

                if(this.counter > 100) {
                    // The current run continues after cancel(), so the last tick still draws its
                    // particles.
                    this.cancel();
                }

                // member.getLocation() is read on each tick, so the particles track the member
                // while they move.
                ParticleEffect.VILLAGER_HAPPY.display(0F, 0F, 0F, 0F, 5, member.getLocation());
            }

        }.runTaskTimer(this.getInstance(), 0L, 1L);

    }

    @Override
    public CosmeticType getType() {
        return CosmeticType.KILLSTREAK_EFFECTS;
    }

    @Override
    public String getName() {
        return "Happy Villager";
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
