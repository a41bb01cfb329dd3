// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue {
    Object value();
    String asString();
    Plugin getOwningPlugin();
    void invalidate();
}
