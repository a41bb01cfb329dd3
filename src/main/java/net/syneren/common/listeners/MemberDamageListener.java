package net.syneren.common.listeners;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Remembers, for each member hit by another member, who dealt the last hit and how much damage it
 * did. Hits by a projectile count for its shooter.
 */
public class MemberDamageListener implements Listener {

  /**
   * MONITOR with ignoreCancelled runs after the other handlers and skips cancelled hits, so only
   * damage that goes through is recorded.
   */
  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onDamage(EntityDamageByEntityEvent e) {
    if (!(e.getEntity() instanceof Player)) return;
    Entity damager = e.getDamager();
    if (damager instanceof Projectile && ((Projectile) damager).getShooter() instanceof Player) {
      // A projectile shot by a player counts for that player; other projectiles stay the damager
      // and are dropped below.
      damager = (Player) ((Projectile) damager).getShooter();
    }
    // Hits on oneself, including with one's own projectile, are never recorded.
    if (!(damager instanceof Player) || damager == e.getEntity()) return;

    Member member = Members.getMember(e.getEntity());
    Member whoDamaged = Members.getMember(damager);
    if (member == null || whoDamaged == null) return;
    // The final damage is stored, after armour and other reductions.
    member.setLastMemberDamage(whoDamaged, e.getFinalDamage());
  }

}
