/*
 * Connects the crates feature to the module system. onEnable builds the settings, registers the
 * two listeners and the admin command, then loads the config. registerMemberData names
 * CratesMemberData as the per-member store. ENABLED is set at the end of onEnable and cleared in
 * onDisable.
 */
package net.syneren.common.modules.modules.crates;

import lombok.Getter;

import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class CratesModule extends CommonModule {
	public static boolean ENABLED;

	@Getter
	private CratesModuleSettings settings;

	@Override
	public ModuleConfig setupConfig() {
		return new CratesModuleConfig(this);
	}

	@Override
	public void onEnable() {
		// Settings must exist before loadConfig runs, because the loadConfig override calls
		// settings.load().
		this.settings = new CratesModuleSettings(this);
		registerListener(new CratesListener(this));
		registerListener(new CratesVoteListener(this));
		registerCommand(new CratesAdminCommand(this));
		loadConfig();
		log("enabled");
		ENABLED = true;
	}

	@Override
	public void onDisable() {
		ENABLED = false;
		log("disabled");
	}

	@Override
	public void loadConfig() {
		super.loadConfig();
		settings.load();
	}

	@Override
	public Class<? extends MemberData> registerMemberData() {
		return CratesMemberData.class;
	}
}
