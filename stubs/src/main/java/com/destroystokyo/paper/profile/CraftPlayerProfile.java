// Stands in for the Minecraft server's implementation of a player profile (Paper's CraftPlayerProfile), kept in memory.
package com.destroystokyo.paper.profile;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CraftPlayerProfile implements PlayerProfile {
    private final UUID id;
    private final String name;
    private final Map<String, ProfileProperty> properties = new LinkedHashMap<>();

    public CraftPlayerProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public synchronized Set<ProfileProperty> getProperties() {
        return new LinkedHashSet<>(properties.values());
    }

    @Override
    public synchronized boolean hasProperty(String property) {
        return properties.containsKey(property);
    }

    @Override
    public synchronized void setProperty(ProfileProperty property) {
        properties.put(property.getName(), property);
    }

    @Override
    public synchronized boolean removeProperty(String property) {
        return properties.remove(property) != null;
    }
}
