// Stand-in for the Minecraft 1.8.8 server's skull block entity.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

public class TileEntitySkull extends TileEntity {
    private int skullType;
    private int rotation;
    private GameProfile gameProfile;

    public void setSkullType(int skullType) {
        // Any set profile is kept; the server's setter clears it.
        this.skullType = skullType;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setGameProfile(GameProfile gameProfile) {
        this.skullType = 3;
        // No profile lookup; the server fills in missing textures.
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    @Override
    public Packet getUpdatePacket() {
        final NBTTagCompound tag = new NBTTagCompound();
        // Written as ints; the server writes SkullType and Rot as bytes, plus x, y, z and id.
        tag.setInt("SkullType", skullType);
        tag.setInt("Rot", rotation);
        if (gameProfile != null) {
            final NBTTagCompound owner = new NBTTagCompound();
            if (gameProfile.getId() != null) owner.setString("Id", gameProfile.getId().toString());
            if (gameProfile.getName() != null) owner.setString("Name", gameProfile.getName());
            final NBTTagCompound properties = new NBTTagCompound();
            for (String key : gameProfile.getProperties().keySet()) {
                final NBTTagList list = new NBTTagList();
                for (Property property : gameProfile.getProperties().get(key)) {
                    final NBTTagCompound value = new NBTTagCompound();
                    value.setString("Value", property.getValue());
                    if (property.getSignature() != null) value.setString("Signature", property.getSignature());
                    list.add(value);
                }
                properties.set(key, list);
            }
            owner.set("Properties", properties);
            tag.set("Owner", owner);
        }
        return new PacketPlayOutTileEntityData(position, 4, tag);
    }
}
