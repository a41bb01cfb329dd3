package net.syneren.common.modules.modules.instasafetp;

import java.util.Collections;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class InstaSafeTPConfig extends ModuleConfig {

	public InstaSafeTPConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		if (!file.contains("regions")) {
			file.addDefault("regions", Collections.singletonList("spawn"));
		}
	}

}
