package net.syneren.common.modules.modules.itemfilter;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class ItemFilterModuleSettings extends ModuleConfigSettings<ItemFilterModule> {

	public ItemFilterModuleSettings(ItemFilterModule module) {
		super(module);
	}

	@Override
	public void load() {
		loadMessages();
	}
}
