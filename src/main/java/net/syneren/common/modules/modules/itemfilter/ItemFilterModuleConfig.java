package net.syneren.common.modules.modules.itemfilter;

import java.util.Collections;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ItemFilterModuleConfig extends ModuleConfig {

	public ItemFilterModuleConfig(ItemFilterModule module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		if (!file.contains("gui")) {
			file.addDefault("gui.main-menu.options.name", "Item Filter");
			file.addDefault("gui.main-menu.options.size", 27);

			file.addDefault("gui.main-menu.items.Equipment.material", "DIAMOND_CHESTPLATE");
			file.addDefault("gui.main-menu.items.Equipment.name", "&6&lEquipment");
			file.addDefault("gui.main-menu.items.Equipment.lore", Collections.singletonList("&7Click to view category items."));
			file.addDefault("gui.main-menu.items.Equipment.slot", 11);
			file.addDefault("gui.main-menu.items.Equipment.category", "Equipment");
			file.addDefault("gui.main-menu.items.Equipment.slot", 11);

			file.addDefault("gui.main-menu.items.Specialty.material", "SPAWNER");
			file.addDefault("gui.main-menu.items.Specialty.name", "&6&lSpecialty");
			file.addDefault("gui.main-menu.items.Specialty.lore", Collections.singletonList("&7Click to view category items."));
			file.addDefault("gui.main-menu.items.Specialty.slot", 11);
			file.addDefault("gui.main-menu.items.Specialty.category", "Specialty");
			file.addDefault("gui.main-menu.items.Specialty.slot", 15);

			file.addDefault("gui.category-menu.options.name", "Item Filter: <category>");
			file.addDefault("gui.category-menu.pickup.will.prefix", "&a");
			file.addDefault("gui.category-menu.pickup.will.lore", Collections.singletonList("&7Click to stop picking this up."));
			file.addDefault("gui.category-menu.pickup.willNot.prefix", "&c");
			file.addDefault("gui.category-menu.pickup.willNot.lore", Collections.singletonList("&7Click to pick this up."));

		}

		if (!file.contains("categories")) {
			file.addDefault("categories.Equipment.items.0", "IRON_HELMET");
			file.addDefault("categories.Equipment.items.1", "IRON_CHESTPLATE");
			file.addDefault("categories.Equipment.items.2", "IRON_LEGGINGS");
			file.addDefault("categories.Equipment.items.3", "IRON_BOOTS");

			file.addDefault("categories.Specialty.items.0", "PAPER");
			file.addDefault("categories.Specialty.items.1", "BOOK");
			file.addDefault("categories.Specialty.items.2", "CHEST");
			file.addDefault("categories.Specialty.items.3", "GOLDENAPPLE");
			file.addDefault("categories.Specialty.items.4", "ENCHANTEDGOLDENAPPLE");
		}

		addMessage("disabled", "&c&l(!)&c Item Filter &ndisabled&c.");
		addMessage("enabled", "&a&l(!)&a Item Filter &nenabled&a.");
		addMessage("tip", "&7&oUse &7&n/itemfilter edit&r &7&oto edit the items you will pickup.");
	}
}
