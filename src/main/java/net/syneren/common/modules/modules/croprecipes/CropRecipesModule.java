/*
 * Loads crop recipes from the recipes section into a map keyed by lowercased type, which the
 * command and listener read. onEnable loads the config before registering them, so the map is
 * filled first. fromItem finds the recipe whose item matches a given stack.
 */
package net.syneren.common.modules.modules.croprecipes;

import com.google.common.collect.Maps;

import java.util.Map;

import lombok.Getter;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;

public class CropRecipesModule extends CommonModule {

	@Getter
	private final Map<String, CropRecipes> recipes = Maps.newHashMap();

	@Override
	public void onEnable() {
		loadConfig();
		registerCommand(new CropRecipesCommand(this));
		registerListener(new CropRecipesListener(this));
		log("enabled");
	}

	@Override
	public ModuleConfig setupConfig() {
		return new CropRecipesConfig(this);
	}

	@Override
	public void loadConfig() {
		FileConfiguration config = getConfig().getConfig();
		// Without a recipes section nothing is loaded and no count is logged.
		if (!config.contains("recipes")) {
			return;
		}
		for (String recipe : config.getConfigurationSection("recipes").getKeys(false)) {
			CropRecipes cropRecipe = new CropRecipes(config.getString("recipes." + recipe + ".type"),
					config.getString("recipes." + recipe + ".permission"), ItemBuilder
					.of(new ConfigItem(config.getConfigurationSection("recipes." + recipe), "item"))
					.toItemStack(), config.getStringList("recipes." + recipe + ".unlockCommands"));
			if (config.contains("recipes." + recipe + ".neededLevel")) {
				cropRecipe.setNeededLevel(config.getInt("recipes." + recipe + ".neededLevel"));
			}
			// Keyed by type, not by section name, so when two sections share a type the one read
			// last is kept.
			recipes.put(cropRecipe.getType().toLowerCase(), cropRecipe);
		}
		log("Loaded " + recipes.size() + " crop recipes");
	}

	public CropRecipes fromItem(ItemStack stack) {
		for (CropRecipes cropRecipes : recipes.values()) {
			// isSimilar ignores stack size, so a stack of any amount matches. The first match in
			// HashMap order wins.
			if (cropRecipes.getItem().isSimilar(stack)) {
				return cropRecipes;
			}
		}
		return null;

	}
}
