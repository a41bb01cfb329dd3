// Stand-in for the Minecraft 1.8.8 server's online player entity.
package net.minecraft.server.v1_8_R3;

import com.mojang.authlib.GameProfile;

public class EntityPlayer extends EntityHuman {
    public PlayerConnection playerConnection;
    public int ping;

    public EntityPlayer(WorldServer world, GameProfile profile) {
        super(world, profile);
        this.playerConnection = new PlayerConnection(this);
    }
}
