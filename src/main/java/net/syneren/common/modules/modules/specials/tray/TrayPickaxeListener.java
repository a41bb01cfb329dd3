/*
 * Watches block breaks and starts an area break when a player who is not sneaking holds a pickaxe
 * whose lore carries a Tray tier. The tier sets the cube size, 4 plus the level, and the player's
 * anti-cheat checks are briefly bypassed before TrayPickaxe.dispatchBreak removes the blocks.
 */
package net.syneren.common.modules.modules.specials.tray;

import me.rerere.matrix.api.HackType;
import me.rerere.matrix.api.MatrixAPI;
import me.rerere.matrix.api.MatrixAPIProvider;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class TrayPickaxeListener implements Listener {
	
	private final TrayPickaxe trayPickaxe;
	
	public TrayPickaxeListener(TrayPickaxe trayPickaxe) {
		this.trayPickaxe = trayPickaxe;
	}
	
	/**
	 * ignoreCancelled skips breaks that another listener already cancelled.
	 */
	@EventHandler(ignoreCancelled = true)
	public void onBlockBreakEvent(BlockBreakEvent event) {
		Block block = event.getBlock();
		Material type = block.getType();
		
		if(type == Material.AIR) {
			return;
		}
		
		Member member = Members.getMember(event.getPlayer());
		
		if(member == null) {
			return;
		}
		
		ItemStack hand = member.getItemInHand();
		
		if(hand == null || hand.getType() == Material.AIR) {
			return;
		}
		
		if(!Item.isPickaxe().contains(hand.getType())) {
			return;
		}
		
		// Sneaking lets the holder mine a single block normally.
		if(member.isSneaking()) {
			return;
		}
		
		if(!hand.hasItemMeta() || !hand.getItemMeta().hasLore()) {
			return;
		}
		
		int level = -1;
		
		for(String lore : hand.getItemMeta().getLore()) {
			int loreLevel = this.trayPickaxe.getLevel(lore);
			
			// The first lore line with a positive tier wins; later lines are not read.
			if(loreLevel > 0) {
				level = loreLevel;
				break;
			}
		}
		
		if(level < 0) {
			return;
		}
		
		int radius = 4 + level;
		int x = event.getBlock().getX(), y = event.getBlock().getY(), z = event.getBlock().getZ();
		
		World world = event.getPlayer().getWorld();
		
		if(!Core.getHooksManager().canBreakAtLocation(member, block.getLocation(), true)) {
			return;
		}
		
		// Any failure reaching the anti-cheat API is swallowed, so the area break still runs.
		try {
			MatrixAPI matrix = MatrixAPIProvider.getAPI();
			for(HackType value : HackType.values()) {
				matrix.tempBypass(member.getPlayer(), value, 1000L);
			}
		}catch(Exception ignored){}
		
		this.trayPickaxe.dispatchBreak(event, member, world, x, y, z, radius, TrayPickaxe.blocks);
	}

}
