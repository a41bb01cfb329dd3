/*
 * Holds the module's configuration, with no settings beyond those the base ModuleConfig supplies.
 */
package net.syneren.common.modules.modules.lightningwand;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

public class LightningWandConfig extends ModuleConfig {
	
	
	public LightningWandConfig(Module module) {
		super(module);
	}
	
}
