// Stands in for the Minecraft server's API (Bukkit): a configuration could not be parsed.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    /**
     * Unlike Bukkit's, this class has no constructor without arguments.
     */
    public InvalidConfigurationException(String msg) {
        super(msg);
    }

    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }

    public InvalidConfigurationException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
