/*
 * Carries GriefPrevention data into member stats and claim protection. On quit it records the
 * member's total claim blocks. On damage it stops players from hurting named non-player mobs
 * inside claims they cannot access.
 */
package net.syneren.common.listeners;

import java.math.BigDecimal;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import me.ryanhamshire.GriefPrevention.PlayerData;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class GriefPreventionListener implements Listener {

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent e) {
    StatsMember member = Members.getMember((Entity) e.getPlayer(), StatsMember.class);
    if(member != null) {
      PlayerData playerData = GriefPrevention.instance.dataStore.getPlayerData(member.getUniqueId());
      if(playerData != null) {
        int bonusClaims = playerData.getBonusClaimBlocks();
        int accruedClaimBlocks = playerData.getAccruedClaimBlocks();
        // The total is bonus plus accrued blocks and replaces the stored stat rather than adding
        // to it: 100 bonus and 400 accrued store 500.
        long total = bonusClaims + accruedClaimBlocks;
        member.setStat(CommonStats.GRIEF_PREVENTION_TOTAL_CLAIM_BLOCKS, BigDecimal.valueOf(total));
      }
    }

  }

  @EventHandler
  public void onEntityDamage(EntityDamageByEntityEvent e) {
    // Only player-on-mob damage is checked: player victims, non-living entities, non-player
    // damagers and mobs without a custom name all return early.
    if(e.getEntity() instanceof Player) return;
    if(!(e.getEntity() instanceof LivingEntity)) return;
    if(!(e.getDamager() instanceof Player)) return;
    LivingEntity entity = (LivingEntity)e.getEntity();
    if(entity.getCustomName() == null) return;
    final Claim claim = GriefPrevention.instance.dataStore.getClaimAt(e.getEntity().getLocation(), false, null);
    if(claim == null) return;
    // allowAccess returns a non-null denial message when the player lacks access, and that case
    // cancels the hit.
    if(claim.allowAccess((Player)e.getDamager()) != null) {
      e.setCancelled(true);
    }
  }

}
