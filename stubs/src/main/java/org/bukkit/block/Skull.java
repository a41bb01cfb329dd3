// Stands in for the Minecraft server's API (Bukkit).
package org.bukkit.block;

import org.bukkit.SkullType;

public interface Skull extends BlockState {
    boolean hasOwner();
    String getOwner();
    boolean setOwner(String name);
    BlockFace getRotation();
    void setRotation(BlockFace rotation);
    SkullType getSkullType();
    void setSkullType(SkullType skullType);
    com.destroystokyo.paper.profile.PlayerProfile getPlayerProfile();
    void setPlayerProfile(com.destroystokyo.paper.profile.PlayerProfile profile);
}
