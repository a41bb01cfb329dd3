// Stands in for the Minecraft server's implementation (CraftBukkit): a player head's owner (its game profile).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.mojang.authlib.GameProfile;
import java.util.Map;
import java.util.Objects;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    private GameProfile profile;
    private PlayerProfile playerProfile;

    @Override
    boolean isEmpty() { return super.isEmpty() && profile == null && playerProfile == null; }

    public String getOwner() { return hasOwner() ? profile.getName() : null; }
    public boolean hasOwner() { return profile != null && profile.getName() != null && !profile.getName().isEmpty(); }

    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > 16) return false;
        profile = owner == null || owner.isEmpty() ? null : new GameProfile(null, owner);
        return true;
    }

    public PlayerProfile getPlayerProfile() { return playerProfile; }

    public void setPlayerProfile(PlayerProfile profile) {
        this.playerProfile = profile;
        this.profile = profile == null ? null : new GameProfile(profile.getId(), profile.getName());
    }

    @Override
    void serializeInto(Map<String, Object> map) { if (hasOwner()) map.put("skull-owner", profile.getName()); }

    @Override
    void deserializeFrom(Map<String, Object> map) { setOwner((String) map.get("skull-owner")); }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }

    private Object key() { return profile == null ? null : Objects.toString(profile.getId()) + '/' + profile.getName(); }

    @Override
    public boolean equals(Object o) { return super.equals(o) && Objects.equals(key(), ((CraftMetaSkull) o).key()); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + Objects.hashCode(key()); }
}
