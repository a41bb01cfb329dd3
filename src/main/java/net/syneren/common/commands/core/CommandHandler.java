/*
 * Keeps the list of registered commands and reaches the server's command map by reflection.
 * registerCommand keeps a command only if Command.register succeeded; unregister removes each kept
 * command's name and aliases from the known-commands map. On 1.13 R2 and later that map comes from
 * CraftCommandMap.getKnownCommands, looked up once in setup(); on older versions it comes from
 * SimpleCommandMap's private knownCommands field. Failures are printed rather than thrown.
 */
package net.syneren.common.commands.core;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.nms.RefUtil;
import net.syneren.common.utils.nms.ReflectionUtils;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.command.SimpleCommandMap;

public class CommandHandler {

	private final List<Command<?>> commandList = new ArrayList<>();
	private CommandMap cmap;
	private boolean setup;
	private ReflectionUtils.RefMethod getKnownCommands;

	public void unregister() {
		for (Command<?> command : commandList) {
			command.unregister();
		}
	}

	/**
	 * If register throws, the command is logged and left out of the list, so unregister skips it.
	 */
	public void registerCommand(Command<?> cmd) {
		try {
			cmd.register();
			commandList.add(cmd);
		} catch (Exception e) {
			Logger.log("Can not registerListener the command /" + cmd.getName());
			e.printStackTrace();
		}
	}

	/**
	 * Read lazily from the server's private commandMap field and cached; if the read fails, it
	 * stays null and is retried on the next call.
	 */
	CommandMap getCommandMap() {
		if (cmap == null) {
			try {
				Field f = Bukkit.getServer().getClass().getDeclaredField("commandMap");
				f.setAccessible(true);
				cmap = (CommandMap) f.get(Bukkit.getServer());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cmap;
	}

	/**
	 * Package-private so Command.unregister can call it; it removes the name and every alias.
	 */
	void unregisterCommand(Command<?> cmd) {
		try {
			Map<String, org.bukkit.command.Command> knownCommands = getKnownCommands();

			knownCommands.remove(cmd.getName());

			for (String alias : cmd.getAliases()) {
				knownCommands.remove(alias);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used by Command.register to clear the name before re-adding it; the null check covers a map
	 * that could not be read.
	 */
	public void unregisterCommand(String name) {
		try {
			Map<String, org.bukkit.command.Command> knownCommands = getKnownCommands();

			if(knownCommands != null) {
				knownCommands.remove(name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is set before the lookup, so a failed lookup is never retried and getKnownCommands
	 * stays null.
	 */
	private void setup() {

		if (setup)
			return;

		setup = true;

		if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R2)) {
			ReflectionUtils.RefClass commandMap = ReflectionUtils.getRefClass("{cb}.command.CraftCommandMap");

			if (commandMap != null) {
				getKnownCommands = commandMap.getMethod("getKnownCommands");
			}
		}
	}

	private Map<String, org.bukkit.command.Command> getKnownCommands() {
		setup();
		Map<String, org.bukkit.command.Command> knownCommands = null;

		Object result = null;
		try {
			// Reads the commandMap field of the plugin manager, separate from the server field
			// cached in cmap.
			result = RefUtil.getPrivateField(Bukkit.getServer().getPluginManager(), "commandMap");
		} catch (NoSuchFieldException | IllegalAccessException e) {
			e.printStackTrace();
		}

		if (NMSVersion.isGreaterEqualThan(NMSVersion.v1_13_R2)) {
			try {
				Object map = getKnownCommands.of(result).call();

				knownCommands = (HashMap<String, org.bukkit.command.Command>) map;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				SimpleCommandMap commandMap = (SimpleCommandMap) result;
				Object map = RefUtil.getPrivateField(commandMap, "knownCommands");

				knownCommands = (HashMap<String, org.bukkit.command.Command>) map;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return knownCommands;
	}
}
