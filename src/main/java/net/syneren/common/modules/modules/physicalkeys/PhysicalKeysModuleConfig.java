/*
 * Configuration for the physical keys module: it defaults the backend "type" to "local", then
 * calls setupDefaults from the database config interface it implements, for the database settings.
 */
package net.syneren.common.modules.modules.physicalkeys;

import net.syneren.common.database.standalone.StandaloneDatabaseConfig;
import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class PhysicalKeysModuleConfig extends ModuleConfig implements StandaloneDatabaseConfig {

	public PhysicalKeysModuleConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		file.addDefault("type", "local");
		setupDefaults(file);
	}
}
