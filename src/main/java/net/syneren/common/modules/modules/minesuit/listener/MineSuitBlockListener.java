/*
 * Bridges Bukkit block breaks into the mine suit counting flow: each uncancelled break by a known
 * member is turned into a MineSuitBlockEvent, which this same listener receives and passes to the
 * inherited handleEvent.
 */
package net.syneren.common.modules.modules.minesuit.listener;

import com.google.common.collect.Sets;

import net.syneren.common.events.MineSuitBlockEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.utils.LazyLocation;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class MineSuitBlockListener extends AbstractMineSuitBlockListener implements Listener {

    public MineSuitBlockListener(MineSuitModule module) {
        super(module);
    }

    /**
     * HIGHEST priority runs after most other handlers of the custom event, and this handler does
     * not skip cancelled events.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerBreak(MineSuitBlockEvent e) {
        handleEvent(e);
    }

    /**
     * A block a member breaks counts as one mine suit block.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent e) {
        Member member = Members.getMember(e.getPlayer());
        // Players without a Member are skipped; the single block location is wrapped in a
        // one-element set so it adds exactly one block downstream.
        if (member != null) new MineSuitBlockEvent(member, Sets.newHashSet(LazyLocation.of(e.getBlock().getLocation()))).callEvent();
    }
}
