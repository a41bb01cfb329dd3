/*
 * Turns a tagged pickaxe into an area miner: the listener reads the tier from lore with getLevel,
 * and dispatchBreak clears each matching block in a cube around the broken one. Which materials
 * qualify is set by the static blocks list that loadMaterials fills on enable. getPickaxe writes
 * the lore line that getLevel later parses, so both depend on the "Tray " prefix.
 */
package net.syneren.common.modules.modules.specials.tray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.events.TrayBlockBreakEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.specials.SpecialsItem;
import net.syneren.common.modules.modules.specials.SpecialsModule;
import net.syneren.common.utils.Roman;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;

public class TrayPickaxe extends SpecialsItem {
	
	public static List<Material> blocks = new ArrayList<>();
	
	public TrayPickaxe(SpecialsModule module) {
		super(module, "TrayPickaxe");
	}
	
	public void loadMaterials() {
		// Clearing first keeps a repeated enable from adding each material twice.
		blocks.clear();
		blocks.add(Material.NETHERRACK);
		blocks.add(Material.DIRT);
	}

	@Override
	public void onEnable() {
		registerListener(new TrayPickaxeListener(this));
		registerCommand(new TrayPickaxeCommand(this));
		loadMaterials();
	}

	@Override
	public void onDisable() {
		
	}
	
	public void dispatchBreak(BlockBreakEvent event, Member member, World world, int x, int y, int z, int radius, List<Material> materialList) {
		List<Block> blocks = new ArrayList<>();
		
		// radius is the cube's side length, not a distance; with integer division, level 1 gives
		// radius 5 and covers x-2..x+2, while level 2 gives radius 6 and covers x-3..x+2, one
		// block more on the low side.
		int startX = x - radius/2;
		int startY = y - radius/2;
		int startZ = z - radius/2;
		
		for(int blockX = startX; blockX < startX+radius; blockX++) {
			for(int blockY = startY; blockY < startY+radius; blockY++) {
				for(int blockZ = startZ; blockZ < startZ+radius; blockZ++) {
					Block block = world.getBlockAt(blockX, blockY, blockZ);
					
					if(block == null) {
						continue;
					}
					
					if(block.getType() == Material.AIR) {
						continue;
					}
					
					if(!materialList.contains(block.getType())) {
						continue;
					}
					
					// Protection is checked per block, so a protected block inside the cube is
					// skipped while the rest still break.
					if(!Core.getHooksManager().canBreakAtLocation(member, block.getLocation(), false)) {
						continue;
					}

					blocks.add(block);
				}
			}
		}
		
		if(blocks.size() > 0) {
			// The vanilla break is cancelled only when the mined block is itself matched; it is
			// then removed with the others. Blocks are removed only if the
			// TrayBlockBreakEvent is not cancelled.
			if(blocks.contains(event.getBlock())) {
				event.setCancelled(true);
			}
			
			if(new TrayBlockBreakEvent(member, blocks).callEvent()) {
				for(Block block : blocks) {
					block.setType(Material.AIR, true);
				}
			}
		}
	}
	
	/**
	 * Returns -1 for null or a line without "Tray"; otherwise the prefix is removed and the rest
	 * is read as a number or Roman numeral, so "Tray III" gives 3 and "Tray 5" is capped to 3.
	 */
	public int getLevel(String line) {
		if(line == null) {
			return -1;
		}
		
		line = Util.strip(line);
		
		if(!line.contains("Tray")) {
			return -1;
		}
		
		line = line.replace("Tray ", "");
		
		int level;
		
		if(Util.isInteger(line)) {
			level = Integer.parseInt(line);
		}else {
			level = Roman.getValueOf(line);
		}
		
		if(level > 3) {
			level = 3;
		}
		return level;
	}
	
	public ItemStack getPickaxe(int amount, int level) {
		ItemStack item = Item.getItem(Material.DIAMOND_PICKAXE, amount, "&e&lTray Pickaxe", Collections.singletonList("&f&lTray " + Roman.numeralOf(level)));
		
		item.addUnsafeEnchantment(Enchantment.DURABILITY, 3);
		item.addUnsafeEnchantment(Enchantment.DIG_SPEED, 5);
		
		return item;
	}

}
