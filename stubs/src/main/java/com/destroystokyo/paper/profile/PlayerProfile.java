// Stands in for the Minecraft server's API (Paper): a player's game profile (id, name, properties).
package com.destroystokyo.paper.profile;

import java.util.Set;
import java.util.UUID;

public interface PlayerProfile {
    String getName();

    UUID getId();

    Set<ProfileProperty> getProperties();

    boolean hasProperty(String property);

    void setProperty(ProfileProperty property);

    boolean removeProperty(String property);
}
