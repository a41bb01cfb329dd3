// Stands in for the Minecraft server's API (Bukkit): a plug-in reached what it may not.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
    public IllegalPluginAccessException(String msg) {
        super(msg);
    }
}
