/*
 * Configuration holder for the fly-teleport module that adds nothing to the ModuleConfig base.
 */
package net.syneren.common.modules.modules.flyteleport;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

public class FlyTeleportModuleConfig extends ModuleConfig {

	public FlyTeleportModuleConfig(Module module) {
		super(module);
	}

}
