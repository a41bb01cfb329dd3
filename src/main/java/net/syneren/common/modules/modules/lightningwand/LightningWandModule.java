/*
 * Builds lightning wand items and wires up the module's config, command, listener and statistics.
 * The wand's lore lines are the format LightningWandListener parses, so changing either text means
 * changing the other. The colour of the wand's name depends on the server type.
 */
package net.syneren.common.modules.modules.lightningwand;

import java.util.Arrays;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class LightningWandModule extends CommonModule {
	
	/**
	 * Built while the module is constructed, so Core.getType() must be available by then. The
	 * listener compares only its material and display name, so the uses and chance passed here are
	 * never read.
	 */
	public final ItemStack DEFAULT_WAND = getLightningWand(1, 1);
    
    @Override
	public ModuleConfig setupConfig() {
		return new LightningWandConfig(this);
	}
    
    @Override
	public void onEnable() {
		// The command and listener both receive this module, so they share DEFAULT_WAND and the
		// same wand builder.
		registerCommand(new LightningWandCommand(this));
		registerListener(new LightningWandListener(this));
		loadConfig();
	}
	
	@Override
	public LightningWandStatistics registerStatistic() {
		return new LightningWandStatistics();
	}
    
	/**
	 * Builds a wand with a default chance of 1.0.
	 */
	public ItemStack getLightningWand(int uses, int amount) {
		return getLightningWand(uses, amount, 1.0D);
	}
	
	/**
	 * The chance is appended to the lore as it is, for example 2.5 becomes "2.5%". The uses are
	 * passed through Util.format.
	 */
	public ItemStack getLightningWand(int uses, int amount, double chance) {
		String color;
		if (Core.getType().equals(ServerType.PIKA)) {
			color = "&a";
		} else {
			color = "&6";
		}
		return Item.getItem(Material.STICK, amount, color + "&lLightning Wand", Arrays.asList(
				 "&fUses remaining: &e" + Util.format(uses)
				,"&fSpawner Drop Chance: &e" + chance + "%"
				,""
				, "&eRight-click&f a creeper with this wand"
				, "&fto charge the creeper and to increase"
				, "&fspawner drop chances."
		));
	}
	
}
