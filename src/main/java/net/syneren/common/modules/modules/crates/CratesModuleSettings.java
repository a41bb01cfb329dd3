/*
 * Caches values from the module config. load replaces loggedCrates from logger.log-crates and
 * reads voteRerollChance from settings.vote-reroll, defaulting to 0.0. CratesModule calls load
 * each time its config is loaded.
 */
package net.syneren.common.modules.modules.crates;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

import net.syneren.common.modules.core.ModuleConfigSettings;

public class CratesModuleSettings extends ModuleConfigSettings<CratesModule> {
	@Getter
	private double voteRerollChance;
	@Getter
	private List<String> loggedCrates = new ArrayList<>();

	public CratesModuleSettings(CratesModule module) {
		super(module);
	}

	@Override
	public void load() {
		this.loggedCrates = getConfig().getStringList("logger.log-crates");
		this.voteRerollChance = getConfig().getDouble("settings.vote-reroll", 0.0d);
	}
}
