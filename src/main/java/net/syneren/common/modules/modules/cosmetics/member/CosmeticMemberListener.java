/*
 * Runs the cosmetics a member has selected when they launch a projectile or kill a player. Each
 * cosmetic is looked up by its type on the member and runs only when one is selected. The kill
 * sound plays at once, while the streak message and effect run from a scheduled task that reads
 * the kill streak from the stats member.
 */
package net.syneren.common.modules.modules.cosmetics.member;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.cosmetics.model.CosmeticType;
import net.syneren.common.modules.modules.cosmetics.type.KillSound;
import net.syneren.common.modules.modules.cosmetics.type.KillStreakEffect;
import net.syneren.common.modules.modules.cosmetics.type.KillstreakMessage;
import net.syneren.common.modules.modules.cosmetics.type.ProjectileTrail;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;

/**
 * Runs the cosmetics a member has selected: the trail behind their projectiles, the sound of
 * their kills, and the message and effect of every fifth kill of a streak.
 */
public class CosmeticMemberListener implements Listener {

    /**
     * Streak cosmetics fire at 5, 10, 15 and so on; a streak of 7 gives nothing.
     */
    private static final int KILLSTREAK_STEP = 5;

    @EventHandler(ignoreCancelled = true)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        // Projectiles shot by dispensers or mobs have a non-player shooter and are ignored.
        if (!(event.getEntity().getShooter() instanceof Player)) return;
        CosmeticMember member = Members.getMember((Player) event.getEntity().getShooter(), CosmeticMember.class);
        if (member == null) return;

        ProjectileTrail trail = member.getSelectedCosmetic(CosmeticType.PROJECTILE_TRAILS, ProjectileTrail.class);
        if (trail != null) trail.run(member, event.getEntity());
    }

    /**
     * MONITOR priority so the cosmetics run after the other handlers of the death.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onKill(PlayerDeathEvent event) {
        // The killer, not the player who died, is the member whose cosmetics run.
        CosmeticMember killer = Members.getMember((Entity) event.getEntity().getKiller(), CosmeticMember.class);
        if (killer == null) return;

        KillSound sound = killer.getSelectedCosmetic(CosmeticType.KILL_SOUNDS, KillSound.class);
        if (sound != null) sound.run(killer);

        // The streak is read a tick later, once this kill has been counted.
        Core.getScheduler().runTask(() -> {
            StatsMember stats = Members.getMember(killer, StatsMember.class);
            // The killer may have logged out before the task runs, so online state is checked
            // again.
            if (stats == null || !killer.isOnline()) return;
            int killstreak = stats.getStats(CommonStats.CURRENT_KILLSTREAK).intValue();
            // A streak of 0 is skipped even though 0 % 5 is 0.
            if (killstreak == 0 || killstreak % KILLSTREAK_STEP != 0) return;

            KillstreakMessage message = killer.getSelectedCosmetic(CosmeticType.KILLSTREAK_MESSAGES, KillstreakMessage.class);
            if (message != null) message.run(killer, killstreak);
            KillStreakEffect effect = killer.getSelectedCosmetic(CosmeticType.KILLSTREAK_EFFECTS, KillStreakEffect.class);
            if (effect != null) effect.run(killer);
        });
    }
}
