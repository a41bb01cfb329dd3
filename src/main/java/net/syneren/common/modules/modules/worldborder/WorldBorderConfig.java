/*
 * Supplies the default world-border config: the module starts disabled. A single example border
 * for the world named "world" is added only when the file has no worldborder section, so
 * configured borders never get the example beside them.
 */
package net.syneren.common.modules.modules.worldborder;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class WorldBorderConfig extends ModuleConfig {

	public WorldBorderConfig(Module module) {
		super(module);
	}

	@Override
	public void loadDefaultConfig() {
		FileConfiguration file = getFileConfiguration();

		defaultHeader();
		file.addDefault("enabled", false);
		if (!file.contains("worldborder")) {
			file.addDefault("worldborder.world.center-x", 0);
			file.addDefault("worldborder.world.center-z", 0);
			file.addDefault("worldborder.world.size", 10000);
		}

		// copyDefaults writes the defaults into the file, then saving and reloading make the
		// written file the live config.
		file.options().copyDefaults(true);
		saveConfig();
		reloadConfig();
	}

}
