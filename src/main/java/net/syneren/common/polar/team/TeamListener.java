/*
 * Cancels player-versus-player damage between members of the same polar team in places where
 * WGAPI.allowsPVP is true. The attacker may hit directly or through a projectile a player shot,
 * and teams match when their UUIDs are equal. Each attacker is told about a blocked hit at most
 * once per 7.5 seconds.
 */
package net.syneren.common.polar.team;

import net.syneren.common.member.Members;
import net.syneren.common.utils.plugin.WGAPI;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public class TeamListener implements Listener {
    @EventHandler
    public void onDamage(EntityDamageByEntityEvent e) {
        if (!(e.getEntity() instanceof Player)) return;
        // Where PvP is not allowed the event is left untouched.
        if (!WGAPI.allowsPVP(e.getEntity())) return;

        PolarTeamMember player = Members.getMember(e.getEntity(), PolarTeamMember.class);
        if(player == null) return;

        Player dmg = null;
        // A direct hit by a player or a projectile shot by a player both count; any other damager
        // source makes dmg stay null and the event passes.
        if (e.getDamager() instanceof Player) {
            dmg = (Player) e.getDamager();
        } else if (e.getDamager() instanceof Projectile && ((Projectile) e.getDamager()).getShooter() instanceof Player) {
            dmg = (Player) ((Projectile) e.getDamager()).getShooter();
        }

        if (dmg == null) return;
        if (player.equals(dmg)) return;

        PolarTeamMember damager = Members.getMember(dmg, PolarTeamMember.class);
        if(damager == null) return;

        PolarTeam team = player.getPolarTeam();
        if(team == null) return;

        if (compareTeams(team, damager)) {
            e.setCancelled(true);

            // The damage is cancelled either way; only the message is throttled, using the
            // "damageMessage" key set to 7500 ms after now.
            if (damager.getLastTickedTimeLeft("damageMessage") > 0) {return;}
            damager.setLastTicked("damageMessage", System.currentTimeMillis() + 7500L);
            damager.msg("&c&l(!)&7 You can not hurt &6" + player.getName() + "&7.");
        }
    }

    /**
     * False when the damager has no team; otherwise true only when both team UUIDs are equal.
     */
    private boolean compareTeams(PolarTeam compareTo, PolarTeamMember player) {
        PolarTeam team = player.getPolarTeam();
        if(team == null) return false;

        return team.getUuid().equals(compareTo.getUuid());
    }
}
