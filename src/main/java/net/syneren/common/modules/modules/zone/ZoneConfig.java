package net.syneren.common.modules.modules.zone;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ZoneConfig extends ModuleConfig {

	public ZoneConfig(ZoneModule module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
	}

}
