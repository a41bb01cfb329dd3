/*
 * Passes each block break that is not already cancelled to the module, once the breaking player
 * resolves to a member.
 */
package net.syneren.common.modules.modules.luckyblocks;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class LuckyBlocksListener implements Listener {

    private final LuckyBlocksModule module;

    public LuckyBlocksListener(LuckyBlocksModule module) {
        this.module = module;
    }

    /**
     * LOW priority runs this before NORMAL and higher listeners. Breaks by players who have no
     * member record are ignored.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();

        if(block == null) return;

        Member member = Members.getMember(event.getPlayer());
        if(member == null) return;

        module.handleLuckyBlockMine(member, block);
    }
}
