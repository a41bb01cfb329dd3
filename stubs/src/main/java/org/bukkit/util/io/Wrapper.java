// Stands in for the Minecraft server's API (Bukkit): the serializable map a configuration-serializable object is written as.
package org.bukkit.util.io;

import java.io.Serializable;
import java.util.LinkedHashMap;

final class Wrapper implements Serializable {
    private static final long serialVersionUID = -986209235411767547L;
    final LinkedHashMap<String, Object> map = new LinkedHashMap<>();
}
