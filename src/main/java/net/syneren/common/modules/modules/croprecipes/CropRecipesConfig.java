/*
 * Seeds one example recipe under recipes.blueberry, with a type, permission, unlock command and
 * paper item. This happens only when the config has no recipes section at all, so once any recipe
 * is added by hand the example is no longer added.
 */
package net.syneren.common.modules.modules.croprecipes;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

public class CropRecipesConfig extends ModuleConfig {
	public CropRecipesConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		if (!file.contains("recipes")) {
			file.addDefault("recipes.blueberry.type", "berry");
			file.addDefault("recipes.blueberry.permission", "grizzly.common.croprecipes.berry");
			// The listener replaces {player} and {permission} when the item is redeemed.
			file.addDefault("recipes.blueberry.unlockCommands", Collections
					.singletonList("[ConsoleCommand] lp user {player} perm set {permission} true" +
							" server=sbd_s5"));
			addItemToFile("recipes.blueberry.item", new ItemBuilder(Material.PAPER)
					.setName("&9&lBlue Berry &f&lCrops Recipe")
					.addLoreLines("&7Click to redeem.").toConfigItem());
		}

	}
}
