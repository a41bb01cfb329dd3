/*
 * Adds a default of 0.0 for settings.vote-reroll when the key is missing; CratesVoteListener
 * treats that value as turned off.
 */
package net.syneren.common.modules.modules.crates;

import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CratesModuleConfig extends ModuleConfig {

	public CratesModuleConfig(CratesModule module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		if (!file.contains("settings.vote-reroll")) {
			file.addDefault("settings.vote-reroll", 0.0d);
		}
	}
}
