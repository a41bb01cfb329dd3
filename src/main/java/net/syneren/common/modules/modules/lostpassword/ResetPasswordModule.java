/*
 * Provides the module that registers the password reset command. It forces itself on for any
 * server whose name contains "Lobby" in any case, and otherwise uses the default config.
 */
package net.syneren.common.modules.modules.lostpassword;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;

import org.apache.commons.lang.StringUtils;

public class ResetPasswordModule extends CommonModule {
	
	public ResetPasswordModule() {
		// For example, a server named "mainlobby-1" matches, because the check ignores case.
		if (StringUtils.containsIgnoreCase(Core.getInstance().getServerName(), "Lobby")) {
			setForceEnable(true);
		}
	}
	
	@Override
	public ModuleConfig setupConfig() {
		return defaultConfig();
	}
	
	@Override
	public void onEnable() {
		registerCommand(new ResetPasswordCommand());
		log("enabled");
	}
}
