/*
 * Rewards KOTH results for single players and for any capper group, and can add an extra loot
 * item. Winners get one win stat, win-requirement progress and capture-time progress taken from
 * the KOTH's max time. Leaving the point credits capture minutes only. When any available player
 * of the last winner holds the double-rewards permission, the chest loot gains one random item
 * copied from the configured loot chest.
 */
package net.syneren.common.listeners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.logging.Logger;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import subside.plugins.koth.adapter.Koth;
import subside.plugins.koth.adapter.Loot;
import subside.plugins.koth.adapter.RunningKoth;
import subside.plugins.koth.events.KothChestCreationEvent;
import subside.plugins.koth.events.KothEndEvent;
import subside.plugins.koth.events.KothLeftEvent;

public class SynerenKothListener implements Listener {

  @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
  public void onKothEnd(KothEndEvent event) {
    if(event.getReason() != RunningKoth.EndReason.GRACEFUL && event.getReason() != RunningKoth.EndReason.WON) {
      return;
    }
    // A missing winner or winner object stops here, before any player lookup.
    if(event.getWinner() == null || event.getWinner().getObject() == null) return;

    // handle player
    if(event.getWinner() instanceof Player) {
      handleKoth(((Player) event.getWinner()), event.getKoth(), (int)event.getMaxTime());
    }else {
      List<Player> availablePlayers = event.getWinner().getAvailablePlayers(event.getKoth());
      for(Player availablePlayer : availablePlayers) {
        handleKoth(availablePlayer, event.getKoth(), (int)event.getMaxTime());
      }
    }
  }

  @EventHandler
  public void onKothChest(KothChestCreationEvent e) {
    if(e.getKoth().getLoot() == null) return;
    // A null loot chest means no loot configuration matches the KOTH's loot name, so the chest is
    // left as generated.
    Loot lootChest = e.getKoth().getLootChest(null);
    if(lootChest == null) {
      Logger.red("Invalid KOTH loot for " + (e.getKoth().getName()) + " with " + e.getKoth().getLoot() + " loot. &8(NO_CONFIG)");
      return;
    } // No config for this loot
    boolean oneExtra = false;
    List<Player> availablePlayers = e.getKoth().getLastWinner().getAvailablePlayers(e.getKoth());
    for(Player availablePlayer : availablePlayers) {
      // One player with the permission is enough for the whole capping group to get the extra
      // item.
      if(availablePlayer.hasPermission("syneren.koth.doublerewards")) {
        oneExtra = true;
        break;
      }
    }

    if(!oneExtra) return;

    ItemStack[] contents = lootChest.getInventory().getContents();
    List<ItemStack> loot = new ArrayList<>(Arrays.asList(e.getLoot()));
    // Empty generated loot is logged and left as it is.
    if(loot.isEmpty()) {
      Logger.red("Invalid KOTH loot for " + (e.getKoth().getName()) + " with " + e.getKoth().getLoot() + " loot. &8(EMPTY)");
      return;
    }

    ItemStack itemStack = null;
    // Draws random slots from the configured chest until it lands on a non-air item, which is then
    // appended to the generated loot.
    while(itemStack == null || itemStack.getType() == Material.AIR) {
      itemStack = contents[new Random().nextInt(contents.length)];
    }
    loot.add(itemStack);
    e.setLoot(loot.toArray(new ItemStack[]{}));
  }

  private void handleKoth(Player player, Koth koth, int maxTime) {
    // Members are looked up by name here, and the stat and level lookups are separate, so either
    // one can apply alone.
    StatsMember member = Members.getMember(player.getName(), StatsMember.class);
    if(member != null) {
      member.addStat(CommonStats.KOTH_WIN_TOTAL);
    }
    PlayerLevelMember playerLevelMember = Members.getMember(player.getName(), PlayerLevelMember.class);
    if(playerLevelMember != null) {
      handleLevelLogic(playerLevelMember);
      handleLevelLogicCapped(playerLevelMember, maxTime);
    }
  }

  @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
  public void onKothLeave(KothLeftEvent event) {
    // Capture time truncates to whole minutes here too: 119 seconds held gives 1.
    if(event.getCapper() instanceof Player) {
      PlayerLevelMember playerLevelMember = Members.getMember(event.getCapper().getName(), PlayerLevelMember.class);
      if(playerLevelMember != null) {
        handleLevelLogicCapped(playerLevelMember,
                (int) TimeUnit.SECONDS.toMinutes((long) event.getAmountSecondsCapped()));
      }
    }else {
      List<Player> availablePlayers = event.getCapper().getAvailablePlayers(event.getKoth());
      for(Player availablePlayer : availablePlayers) {
        PlayerLevelMember playerLevelMember = Members.getMember(availablePlayer, PlayerLevelMember.class);
        if(playerLevelMember != null) {
          handleLevelLogicCapped(playerLevelMember,
                  (int) TimeUnit.SECONDS.toMinutes((long) event.getAmountSecondsCapped()));
        }
      }
    }
  }

  /**
   * Gives one unit of progress to each requirement listed under WIN_KOTH, across the member's
   * active level entities that have it active.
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
   * Adds the given minutes to each CAP_KOTH requirement of every active level entity that has that
   * requirement type active.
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
