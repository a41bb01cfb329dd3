// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.inventory.meta;

import com.destroystokyo.paper.profile.PlayerProfile;

public interface SkullMeta extends ItemMeta {
    String getOwner();
    boolean hasOwner();
    boolean setOwner(String owner);
    PlayerProfile getPlayerProfile();
    void setPlayerProfile(PlayerProfile profile);
    SkullMeta clone();
}
