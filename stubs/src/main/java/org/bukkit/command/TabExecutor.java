// Stands in for the Minecraft server's API (Bukkit): both runs and completes a command.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
