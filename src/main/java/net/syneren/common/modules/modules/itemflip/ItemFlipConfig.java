/*
 * Supplies the config defaults for the item flip module. The message templates use {prefix},
 * {primary} and {secondary}, which ItemFlipModule.format fills in. The icon definitions under
 * gui.icons are loaded by the module into ConfigItems.
 */
package net.syneren.common.modules.modules.itemflip;

import java.util.Collections;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ItemFlipConfig extends ModuleConfig {
	public ItemFlipConfig(ItemFlipModule module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		file.addDefault("message.prefix", "&e&l(!)&f ");
		file.addDefault("message.primary", "&f");
		file.addDefault("message.secondary", "&e");
		file.addDefault("message.won-flip", "{prefix}You have won this {secondary}Item Flip{primary}, and won {secondary}all items{primary}!");
		file.addDefault("message.lost-flip", "{prefix}You have lost this {secondary}Item Flip{primary}, and lost {secondary}all your items{primary}.");

		// Adds five countdown icons. The data value is 5 by default, 4 for counts 2 and 3, and 14
		// for count 1. For example, i = 2 gives material "160:4" and name "&f&l2...".
		for (int i = 1; i <= 5; i++) {
			short data =  5;

			if (i == 3 || i == 2) {
				data = 4;
			}

			if (i == 1) {
				data = 14;
			}

			file.addDefault("gui.icons.countdown-" + i + ".material", "160:" + data);
			file.addDefault("gui.icons.countdown-" + i + ".name", "&f&l" + i + "...");
		}

		// Each child key of gui.icons becomes an icon that the module looks up by its lower-cased
		// name, such as "side-icon".
		file.addDefault("gui.icons.side-icon.material", "SKULL_ITEM:3");
		file.addDefault("gui.icons.side-icon.playerhead", "{player}");
		file.addDefault("gui.icons.side-icon.name", "&e&l{player}");
		file.addDefault("gui.icons.side-icon.lore", Collections.singletonList(""));

		file.addDefault("gui.icons.winner-icon.material", "SKULL_ITEM:3");
		file.addDefault("gui.icons.winner-icon.playerhead", "{player}");
		file.addDefault("gui.icons.winner-icon.name", "&6&lWINNER &f{player}");
		file.addDefault("gui.icons.winner-icon.lore", Collections.singletonList(""));

		file.addDefault("gui.icons.winner-icon-glass.material", "160:5");
		file.addDefault("gui.icons.winner-icon-glass.name", "&a&lWINNER &f{player}");

		file.addDefault("gui.icons.flipping-icon.material", "160:7");
		file.addDefault("gui.icons.flipping-icon.name", "&f&lFlipping");
	}
}
