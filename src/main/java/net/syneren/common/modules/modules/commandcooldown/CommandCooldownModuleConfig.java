/*
 * Adds default player messages for paid, unaffordable, cooldown and warmup cases, and seeds two
 * sample command modifiers when none are configured.
 */
package net.syneren.common.modules.modules.commandcooldown;

import net.syneren.common.modules.core.Module;
import net.syneren.common.modules.core.ModuleConfig;

import org.bukkit.configuration.file.FileConfiguration;

public class CommandCooldownModuleConfig extends ModuleConfig {
	public CommandCooldownModuleConfig(Module module) {
		super(module);
	}

	@Override
	public void addToFile(FileConfiguration file) {
		// Text in braces, such as {amount}, {time} and {command}, is stored literally here.
		file.addDefault("commands-paid-message", "&ePaid for the command with &d${amount}&e.");
		file.addDefault("commands-cannot-afford-message", "&cYou cannot afford this command as it costs &b${amount}&e.");
		file.addDefault("commands-cooldown-message", "&eWait &d{time} &ebefore executing &2{command}&e.");
		file.addDefault("commands-warmup-start-message", "&eExecuting &2{command} &ein &d{time} &e. . .");
		file.addDefault("commands-warmup-duplicate-message", "&cAlready waiting for this command to warmup.");
		file.addDefault("commands-warmup-failed-message", "&cCommand warmup has been cancelled.");
		// The modifiers use set instead of addDefault, and only while the section is missing, so
		// the samples go into the config itself once and never merge with modifiers an admin
		// already defined.
		if(!file.contains("commands-modifiers")) {
			// Each modifier is a named section under commands-modifiers that holds a regex and a
			// cooldown value; the pay pattern "/pay (.*)" covers the command with any arguments.
			file.set("commands-modifiers.afk.regex", "/afk");
			file.set("commands-modifiers.afk.cooldown", 60);

			file.set("commands-modifiers.pay.regex", "/pay (.*)");
			file.set("commands-modifiers.pay.cooldown", 2);
		}
	}
}
