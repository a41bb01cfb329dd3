package net.syneren.common.modules.modules.zone;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class ZoneConfig extends ModuleConfig {

	public ZoneConfig(ZoneModule module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		// One example zone, marked by emerald blocks at y 60, so the module loads on a first start.
		if (!file.contains("zones")) {
			file.addDefault("zones.1.id", 1);
			file.addDefault("zones.1.name", "&aSpawn");
			file.addDefault("zones.1.internal-name", "spawn");
			file.addDefault("zones.1.material", "EMERALD_BLOCK");
			file.addDefault("zones.1.y-level", 60);
			file.addDefault("zones.1.neededLevel", 0);
		}
	}

}
