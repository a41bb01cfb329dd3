/*
 * Enforces passive mode in PvP, only in worlds on the module's allowed list. Two handlers for the
 * same damage event run at highest priority and skip events already cancelled. One stops players
 * and their projectiles from hurting a passive player, and the other stops a passive player from
 * hurting other players. Each cancels the hit and sends its notice at most once every five seconds
 * per member.
 */
package net.syneren.common.modules.modules.passive;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class PassiveListener implements Listener {

    private final PassiveModule module;

    /**
     * Damage from mobs or other non-player sources passes through, since no damager member is
     * found.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamage(EntityDamageByEntityEvent e) {
        if (e.isCancelled())
            return;
        if (!(e.getEntity() instanceof Player))
            return;

        PassiveMember member = Members.getMember(e.getEntity(), PassiveMember.class);
        if (member == null)
            return;
        if (!module.isWorldAllowed(member))
            return;

        if (!member.isPassiveMode())
            return;
        Member damager = null;
        if (e.getDamager() instanceof Player)
            damager = Members.getMember(e.getDamager());
        else if (e.getDamager() instanceof Projectile && ((Projectile) e.getDamager()).getShooter() instanceof Player)
            damager = Members.getMember((Player) ((Projectile) e.getDamager()).getShooter());
        if (damager == null)
            return;

        e.setCancelled(true);
        // setLastTicked stores an expiry five seconds ahead; until it passes, later hits are still
        // cancelled but the message is skipped.
        if (damager.getLastTickedTimeLeft("PassiveDamager") > 0) {
            return;
        }
        damager.setLastTicked("PassiveDamager", System.currentTimeMillis() + 5000);
        damager.msg("&c&l(!)&c " + member.getName() + " is currently in Passive Mode.");
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDamageOther(EntityDamageByEntityEvent e) {
        if (e.isCancelled())
            return;
        PassiveMember member = null;
        if (e.getDamager() instanceof Player)
            member = Members.getMember(e.getDamager(), PassiveMember.class);
        else if (e.getDamager() instanceof Projectile && ((Projectile) e.getDamager()).getShooter() instanceof Player)
            member = Members.getMember((Player) ((Projectile) e.getDamager()).getShooter(), PassiveMember.class);
        if (member == null)
            return;

        if (!module.isWorldAllowed(member))
            return;

        if (!member.isPassiveMode())
            return;
        // A passive member can still damage mobs; only hits on players are cancelled.
        if (!(e.getEntity() instanceof Player)) {
            return;
        }
        e.setCancelled(true);
        if (member.getLastTickedTimeLeft("PassiveOther") > 0) {
            return;
        }
        member.setLastTicked("PassiveOther", System.currentTimeMillis() + 5000);
        member.msg("&c&l(!)&c You can not attack other players in Passive Mode.");

    }

    public PassiveListener(PassiveModule module) {
        this.module = module;
    }
}
