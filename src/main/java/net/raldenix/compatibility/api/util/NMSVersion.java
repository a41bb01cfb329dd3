package net.raldenix.compatibility.api.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;

/**
 * Server versions that have compatibility modules, oldest first; ranges compare the ordinals.
 */
public enum NMSVersion {
    /**
     * Ranges compare ordinals, so a new version goes in by age, not just at the end.
     */
    v1_8_R3,
    v1_18_R2,
    v1_19_R1,
    v1_19_R2;

    public static final List<NMSVersion> CACHE = Collections.unmodifiableList(Arrays.asList(values()));

    private static NMSVersion current;

    /**
     * Read from the server's implementation package (e.g. org.bukkit.craftbukkit.v1_8_R3); null
     * for a version without modules.
     */
    public static NMSVersion getCurrent() {
        // A null result is not cached, so a version without modules is looked up on every call.
        if (current == null) {
            final String name = Bukkit.getServer().getClass().getPackage().getName();
            final String version = name.substring(name.lastIndexOf('.') + 1);
            for (NMSVersion nmsVersion : CACHE) {
                // Names are unique, so at most one constant matches.
                if (nmsVersion.name().equals(version)) current = nmsVersion;
            }
        }
        return current;
    }
}
