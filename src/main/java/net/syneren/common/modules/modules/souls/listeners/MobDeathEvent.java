/*
 * Awards one soul when a member kills a player or mob, using the player-kill or mob-kill
 * configuration section for the chance and an optional cooldown. Each kill passes through
 * SoulsPreCollectEvent so other listeners can change the chance before the roll. It then goes
 * through a per-member cooldown held in an expiring set shared across all kills.
 */
package net.syneren.common.modules.modules.souls.listeners;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.souls.SoulsMember;
import net.syneren.common.modules.modules.souls.SoulsModule;
import net.syneren.common.modules.modules.souls.events.SoulsPreCollectEvent;
import net.syneren.common.utils.Chance;
import net.syneren.common.utils.ExpiringSet;
import net.syneren.common.utils.Util;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class MobDeathEvent implements Listener {
    private final SoulsModule soulsModule;

    /**
     * Members on cooldown, keyed by UUID; the set is built with one minute, and each entry is
     * added with the section's own cooldown value.
     */
    private final ExpiringSet<UUID> deathCooldown;

    public MobDeathEvent(SoulsModule soulsModule) {
        this.soulsModule = soulsModule;
        this.deathCooldown = new ExpiringSet<>(1L, TimeUnit.MINUTES);
    }

    @EventHandler
    public void onDeath(EntityDeathEvent e) {
        LivingEntity entity = e.getEntity();

        // Deaths with no killing player give nothing.
        if (entity.getKiller() == null) {
            return;
        }

        ConfigurationSection section;
        if (entity instanceof Player) {
            section = soulsModule.getConfig().getConfigurationSection("player-kill");
        } else {
            section = soulsModule.getConfig().getConfigurationSection("mob-kill");
        }

        if (section == null) {
            return;
        }

        // A missing chance defaults to -1, which turns off rewards for that kind of kill; a
        // missing cooldown defaults to -1, which skips the cooldown check below.
        double chance = section.getDouble("chance", -1D);
        long cooldown = section.getLong("cooldown", -1L);

        if (chance == -1D) {
            return;
        }

        SoulsMember member = Members.getMember((Entity) entity.getKiller(), SoulsMember.class);

        if (member == null) {
            return;
        }

        SoulsPreCollectEvent event = new SoulsPreCollectEvent(member, entity, chance);
        event.callEvent();

        // The roll uses whatever chance listeners left on the event, not the configured value.
        chance = event.getChance();

        if (!Chance.chance(chance)) {
            return;
        }

        // The cooldown is checked only after a successful roll, so failed rolls never start it; a
        // kill during the cooldown gives nothing and does not restart it.
        if (cooldown > 0L) {
            UUID uuid = member.getUniqueId();
            if (deathCooldown.contains(uuid)) {
                return;
            }
            deathCooldown.add(uuid, cooldown);
        }

        long souls = 1L;

        member.addSouls(souls, true);
        member.msg(soulsModule.getConfig().getString("messages.soul-received").replace("{amount}", Util.format(souls)));

        member.playSound(soulsModule.getConfig().getString("sounds.soul-received"), 5.0F, 1.0F);

        member.updateInventory();
    }
}
