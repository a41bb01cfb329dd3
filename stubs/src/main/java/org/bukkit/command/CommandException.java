// Stands in for the Minecraft server's API (Bukkit): a command threw while running.
package org.bukkit.command;

public class CommandException extends RuntimeException {
    /**
     * Unlike Bukkit's, this class has only the message-and-cause constructor.
     */
    public CommandException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
