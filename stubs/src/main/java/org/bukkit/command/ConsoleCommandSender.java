// Stands in for the Minecraft server's API (Bukkit): the server console as a command sender.
package org.bukkit.command;

import org.bukkit.conversations.Conversable;

public interface ConsoleCommandSender extends CommandSender, Conversable {
}
