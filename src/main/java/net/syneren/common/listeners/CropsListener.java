/*
 * Adds to a member's sugar-cane harvest stat from two sources. Harvester hoe events are counted
 * from the event's block list, and plain cane breaks are counted by scanning upward from the
 * broken block. Both handlers run at MONITOR and skip cancelled events, so only harvests that went
 * through are counted.
 */
package net.syneren.common.listeners;

import java.util.HashSet;
import java.util.Set;

import net.syneren.common.member.Members;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.harvesterhoe.HarvesterHoeEvent;
import net.syneren.common.utils.MaterialUtil;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class CropsListener implements Listener {

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onHarvesterHoe(HarvesterHoeEvent e) {
    StatsMember statsMember = Members.getMember(e.getMember(), StatsMember.class);
    if(statsMember != null) {
      int canes = e.getBlockList().size();
      // When the hoe replaces the base cane, one block in the list is not harvested, so 3 blocks
      // count as 2.
      if(e.getHarvesterHoe().isReplaceBack()) {
        canes--;
      }
      statsMember.addStat(CommonStats.HARVEST_SUGAR_CANE, canes);
    }
  }

  @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
  public void onBlockBreak(BlockBreakEvent e) {
    StatsMember statsMember = Members.getMember((Entity) e.getPlayer(), StatsMember.class);
    if(statsMember != null) {
      Block block = e.getBlock();
      // Only cane breaks count, and the column above the broken block is counted along with it.
      if(!MaterialUtil.isCane(block.getType())) return;
      Set<Block> blocks = getBlocksOfSC(block);
      int amount = blocks.size();
      if(amount > 0) {
        statsMember.addStat(CommonStats.HARVEST_SUGAR_CANE, amount);
      }
    }
  }

  private Set<Block> getBlocksOfSC(Block block) {
    Set<Block> blocks = new HashSet<>();
    blocks.add(block);

    // scan going up

    Location up = block.getLocation().clone();

    // Checks at most four blocks above and stops at the first block that is not cane, so a result
    // holds one to five blocks; breaking the bottom of a three-tall stalk gives 3.
    for(int i = 1; i < 5; i++) {
      Block blockUp = up.add(0, 1, 0).getBlock();
      if(!MaterialUtil.isCane(blockUp.getType())) {
        break;
      }
      blocks.add(blockUp);
    }

    return blocks;
  }

}
