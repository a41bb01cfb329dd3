package net.syneren.common.modules.modules.instasafetp;

import java.util.ArrayList;
import java.util.List;

import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

public class InstaSafeTPModule extends CommonModule {

	private List<String> regions = new ArrayList<>();

	@Override
	public ModuleConfig setupConfig() {
		return new InstaSafeTPConfig(this);
	}

	@Override
	public void onEnable() {
		this.regions = getConfig().getStringList("regions");

		registerListener(new InstaSafeTPListener(this));
	}

	public List<String> getRegions() {
		return regions;
	}
}
