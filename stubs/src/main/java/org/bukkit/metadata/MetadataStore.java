// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.metadata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.plugin.Plugin;

/** Keeps the metadata of one object (used by the stand-in implementation). */
public class MetadataStore implements Metadatable {
    private final Map<String, List<MetadataValue>> values = new ConcurrentHashMap<>();

    public void setMetadata(String key, MetadataValue value) {//keep
        List<MetadataValue> list = values.computeIfAbsent(key, k -> Collections.synchronizedList(new ArrayList<>()));
        list.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        list.add(value);
    }

    public List<MetadataValue> getMetadata(String key) {//keep
        List<MetadataValue> list = values.get(key);
        return list == null ? Collections.emptyList() : new ArrayList<>(list);
    }

    public boolean hasMetadata(String key) {//keep
        List<MetadataValue> list = values.get(key);
        return list != null && !list.isEmpty();
    }

    public void removeMetadata(String key, Plugin owningPlugin) {//keep
        List<MetadataValue> list = values.get(key);
        if (list != null) list.removeIf(v -> v.getOwningPlugin() == owningPlugin);
    }
}
