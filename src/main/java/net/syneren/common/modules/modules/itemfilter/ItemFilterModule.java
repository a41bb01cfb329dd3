package net.syneren.common.modules.modules.itemfilter;

import lombok.Getter;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.itemfilter.command.AdminItemFilterCommand;
import net.syneren.common.modules.modules.itemfilter.command.ItemFilterCommand;
import net.syneren.common.modules.modules.itemfilter.listeners.ItemFilterPickupListener;
import net.syneren.common.modules.modules.itemfilter.manager.CategoryDataManager;
import net.syneren.common.modules.modules.itemfilter.manager.FilterDataManager;

@Getter
public class ItemFilterModule extends CommonModule {

	/*
		This module handles a 'smart item pickup' system, where the user can choose which items are picked up.

		This system is made up of Categories and Filter data.

		Categories:
			Are the groups of items that the filters work on.

		Filter Data:
			These are the actual filters.
	 */

	public static boolean ENABLED;

	// Data management
	private CategoryDataManager categoryDataManager;
	private FilterDataManager filterDataManager;

	private ItemFilterModuleSettings settings;

	@Override
	public ModuleConfig setupConfig() {
		return new ItemFilterModuleConfig(this);
	}

	@Override
	public void onEnable() {
		this.categoryDataManager = new CategoryDataManager(this);
		this.filterDataManager = new FilterDataManager(this);

		registerCommand(new ItemFilterCommand(this), new AdminItemFilterCommand(this));
		registerListener(new ItemFilterPickupListener(this));

		this.settings = new ItemFilterModuleSettings(this);

		loadConfig();
		ENABLED = true;
	}

	@Override
	public void loadConfig() {
		this.categoryDataManager.register();
		this.filterDataManager.register();

		this.settings.load();
	}

	@Override
	public void onDisable() {
		ENABLED = false;
	}

}
