package net.syneren.common.utils.version;

import org.bukkit.Bukkit;

public class VersionUtils {

    /**
     * The version part of the server's implementation package, e.g. "v1_8_R3" for
     * org.bukkit.craftbukkit.v1_8_R3; null when the package carries none.
     */
    public static String extractNMSVersion() {
        final String name = Bukkit.getServer().getClass().getPackage().getName();
        final String version = name.substring(name.lastIndexOf('.') + 1);
        // Only the text after the last dot is kept, and it counts only if it starts with "v";
        // otherwise the result is null.
        return version.startsWith("v") ? version : null;
    }
}
