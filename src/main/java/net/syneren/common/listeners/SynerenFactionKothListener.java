/*
 * Credits KOTH wins and capture time to the online members of a faction when the capper is a
 * faction. A won or gracefully ended KOTH adds one to each online member's win stat and advances
 * their win and capture-time level requirements. Leaving the point advances only the capture-time
 * requirements. The end handler swallows any exception silently, while the leave handler prints
 * its stack trace.
 */
package net.syneren.common.listeners;

import com.massivecraft.factions.Faction;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

import subside.plugins.koth.adapter.RunningKoth;
import subside.plugins.koth.events.KothEndEvent;
import subside.plugins.koth.events.KothLeftEvent;

public class SynerenFactionKothListener implements Listener {

  @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
  public void onKothEnd(KothEndEvent event) {
    // Only graceful or won endings give rewards; any other end reason gives nothing.
    if(event.getReason() != RunningKoth.EndReason.GRACEFUL && event.getReason() != RunningKoth.EndReason.WON) {
      return;
    }
    // A missing winner or winner object stops here, before any member lookup.
    if(event.getWinner() == null || event.getWinner().getObject() == null) return;
    try {
      if(event.getWinner().getObject() instanceof Faction) {
        List<org.bukkit.entity.Player> onlinePlayers = ((Faction) event.getWinner().getObject()).getOnlinePlayers();
        for (Player onlinePlayer : onlinePlayers) {
          StatsMember member = Members.getMember(onlinePlayer, StatsMember.class);
          if (member != null) {
            member.addStat(CommonStats.KOTH_WIN_TOTAL);
          }
          PlayerLevelMember playerLevelMember = Members.getMember(onlinePlayer, PlayerLevelMember.class);
          if(playerLevelMember != null) {
            handleLevelLogic(playerLevelMember);
            // On a win, capture progress is credited with the event's max time cast to int.
            handleLevelLogicCapped(playerLevelMember, (int)event.getMaxTime());
          }
        }
      }
    }catch (Exception e) {
      return;
    }
  }

  @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
  public void onKothLeave(KothLeftEvent event) {
    try {
      if (event.getCapper().getObject() instanceof Faction) {
        List<org.bukkit.entity.Player> onlinePlayers = ((Faction) event.getCapper().getObject()).getOnlinePlayers();
        for (Player onlinePlayer : onlinePlayers) {
          PlayerLevelMember playerLevelMember = Members.getMember(onlinePlayer, PlayerLevelMember.class);
          if (playerLevelMember != null) {
            // Seconds held convert to whole minutes, truncating: 150 seconds gives 2, and anything
            // under 60 seconds gives 0.
            handleLevelLogicCapped(playerLevelMember,
                    (int) TimeUnit.SECONDS.toMinutes((long) event.getAmountSecondsCapped()));
          }
        }
      }
    }catch (Exception ignored) {
      ignored.printStackTrace();
    }
  }

  /**
   * Adds one unit of progress to each requirement listed under WIN_KOTH, for every active level
   * entity that has that requirement type active.
   */
  private void handleLevelLogic(PlayerLevelMember member) {
    for(LevelEntity entity : member.getActiveLevelEntities()) {
      if(!entity.hasActiveRequirement(RequirementTypeImpl.WIN_KOTH)) continue;
      for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.WIN_KOTH)) {
        entity.addRequirementProgress(r, member);
      }
    }
  }

  /**
   * Same walk for CAP_KOTH requirements, adding the given minutes to each one.
   */
  private void handleLevelLogicCapped(PlayerLevelMember member, int minutes) {
    for(LevelEntity entity : member.getActiveLevelEntities()) {
      if(!entity.hasActiveRequirement(RequirementTypeImpl.CAP_KOTH)) continue;
      for(LevelRequirement r : entity.getAvailableRequirements().get(RequirementTypeImpl.CAP_KOTH)) {
        entity.addRequirementProgress(r, member, minutes);
      }
    }
  }

}
