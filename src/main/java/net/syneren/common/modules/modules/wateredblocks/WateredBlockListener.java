/*
 * Counts, in the module's shared counter, each flow of water into a block that is neither empty
 * nor liquid.
 */
package net.syneren.common.modules.modules.wateredblocks;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

/**
 * Counts the blocks that flowing water reaches and washes away.
 */
public class WateredBlockListener implements Listener {

	private final WateredBlocksModule module;

	public WateredBlockListener(WateredBlocksModule module) {
		this.module = module;
	}

	/**
	 * MONITOR priority with ignoreCancelled counts only the flows that every other handler let
	 * happen, and the event itself is left unchanged.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onFlow(BlockFromToEvent e) {
		Block to = e.getToBlock();
		// Any source material whose name contains "WATER" matches; flows into air or into other
		// liquids are not counted.
		if (e.getBlock().getType().name().contains("WATER") && !to.isEmpty() && !to.isLiquid()) {
			module.getFound().incrementAndGet();
		}
	}
}
