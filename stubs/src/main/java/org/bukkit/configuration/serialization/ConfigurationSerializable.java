// Stands in for the Minecraft server's API (Bukkit): an object that a configuration can store as a map.
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable {
    Map<String, Object> serialize();
}
