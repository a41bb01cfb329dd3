package net.syneren.common.modules.modules.menuinventory;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * A configuration file for the {@link MenuInventoryModule}
 *
 * @see ModuleConfig
 */
public class MenuInventoryConfig extends ModuleConfig {
	/**
	 * Creates a new configuration for the {@link MenuInventoryModule}
	 *
	 * @param module to create it in
	 *
	 * @see ModuleConfig
	 */
	public MenuInventoryConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		// Configure the default item
		if(!file.contains("item")) {
			file.addDefault("item.material", "clock");
			file.addDefault("item.name", "&bMenu&7 (Right Click)");
			file.addDefault("item.lore", Arrays.asList(
					"&7View all of your SkyBlock",
					"&7progress, including your Skills,",
					"&7Collections, Recipes, and more!",
					"",
					"&eClick to open!"
			));
		}

		// Configure the default chat command
		file.addDefault("chat", "/menu");
	}
}
