/*
 * Registers the module's default settings, writes any missing ones into its config file, then
 * saves and reloads it. The voteparty block of defaults is added only when that section is absent,
 * so an existing section gets no new keys from it. The other defaults, including
 * voteparty.require-vote-24h, are always registered.
 */
package net.syneren.common.modules.modules.voteparty;

import java.util.Arrays;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class VotePartyConfig extends ModuleConfig {

	public VotePartyConfig(Module module) {
		super(module);
	}

	@Override
	public void loadDefaultConfig() {
		final FileConfiguration file = getFileConfiguration();
		defaultHeader();

		file.addDefault("enabled", false);
		if(!file.contains("voteparty")) {
			file.addDefault("voteparty.current-votes", 0);
			file.addDefault("voteparty.votes-needed", 500);
			file.addDefault("voteparty.cmds-when-reached", Arrays.asList("broadcast Vote Party Reached! Thanks for voting, everyone will get a Epic Crate Key!", "crates giveall Epic 1"));
		}
		file.addDefault("polar.using-polar", false);
		file.addDefault("polar.master-server", false);
		file.addDefault("polar.using-verification", true);
		file.addDefault("polar.verification-message", "&e&lClick here&7 to receive the reward.");
		file.addDefault("polar.verified-message", "&7Your VoteParty key has been added to your crate inventory in the &d/spawn&7 world.");
		file.addDefault("polar.vote-message", "&a&lVOTE &7{player} voted and received &b&l1x Voting Crate Key!");
		file.addDefault("using-listener", true);
		file.addDefault("voteparty.require-vote-24h", false);
		// copyDefaults makes the defaults part of the saved file rather than only fallbacks when a
		// key is read.
		file.options().copyDefaults(true);
		saveConfig();
		reloadConfig();
	}
}
