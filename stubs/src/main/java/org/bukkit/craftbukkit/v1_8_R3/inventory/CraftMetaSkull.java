// Stands in for the Minecraft server's implementation (CraftBukkit): a player head's owner (its game profile).
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import com.destroystokyo.paper.profile.CraftPlayerProfile;
import com.destroystokyo.paper.profile.PlayerProfile;
import com.destroystokyo.paper.profile.ProfileProperty;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends CraftMetaItem implements SkullMeta {
    /** The owner and textures; the code sets this field by reflection. Paper's profile is read and written through it. */
    private GameProfile profile;

    @Override
    boolean isEmpty() { return super.isEmpty() && profile == null; }

    public String getOwner() { return hasOwner() ? profile.getName() : null; }
    public boolean hasOwner() { return profile != null && profile.getName() != null && !profile.getName().isEmpty(); }

    public boolean setOwner(String owner) {
        if (owner != null && owner.length() > 16) return false;
        profile = owner == null || owner.isEmpty() ? null : new GameProfile(null, owner);
        return true;
    }

    public PlayerProfile getPlayerProfile() {
        if (profile == null) return null;
        PlayerProfile playerProfile = new CraftPlayerProfile(profile.getId(), profile.getName());
        for (Property property : profile.getProperties().values()) {
            playerProfile.setProperty(new ProfileProperty(property.getName(), property.getValue(), property.getSignature()));
        }
        return playerProfile;
    }

    public void setPlayerProfile(PlayerProfile playerProfile) {
        profile = playerProfile == null ? null : new GameProfile(playerProfile.getId(), playerProfile.getName());
        if (profile == null) return;
        for (ProfileProperty property : playerProfile.getProperties()) {
            profile.getProperties().put(property.getName(), new Property(property.getName(), property.getValue(), property.getSignature()));
        }
    }

    @Override
    void serializeInto(Map<String, Object> map) { if (hasOwner()) map.put("skull-owner", profile.getName()); }

    @Override
    void deserializeFrom(Map<String, Object> map) { setOwner((String) map.get("skull-owner")); }

    public static CraftMetaItem deserialize(Map<String, Object> map) { return CraftMetaItem.deserialize(map); }//keep

    @Override
    public CraftMetaSkull clone() { return (CraftMetaSkull) super.clone(); }

    /**
     * CraftBukkit compares profiles with GameProfile.equals, which looks at id and name only. This
     * key also holds each property's name, value and signature, so one owner with different
     * textures compares unequal here, in hashCode as well.
     */
    private Object key() {
        if (profile == null) return null;
        List<String> key = new ArrayList<>();
        key.add(profile.getId() + "/" + profile.getName());
        for (Property property : profile.getProperties().values()) key.add(property.getName() + '=' + property.getValue() + '/' + property.getSignature());
        return key;
    }

    /** As the server's: the profile counts only when it names an owner, so heads made from a bare texture are alike. */
    @Override
    public boolean equals(Object o) { return super.equals(o) && (hasOwner() ? Objects.equals(key(), ((CraftMetaSkull) o).key()) : !((CraftMetaSkull) o).hasOwner()); }

    @Override
    public int hashCode() { return super.hashCode() * 31 + (hasOwner() ? Objects.hashCode(key()) : 0); }
}
