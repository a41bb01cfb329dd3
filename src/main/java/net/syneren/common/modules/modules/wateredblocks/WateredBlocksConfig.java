/*
 * Config for the watered blocks module, which adds no keys of its own beyond what the base
 * ModuleConfig writes.
 */
package net.syneren.common.modules.modules.wateredblocks;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class WateredBlocksConfig extends ModuleConfig {
	public WateredBlocksConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		super.addToFile(file);

	}

}
