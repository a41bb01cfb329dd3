// Stand-in for the Minecraft 1.8.8 server's world settings: the game modes.
package net.minecraft.server.v1_8_R3;

public class WorldSettings {

    public enum EnumGamemode {
        NOT_SET, SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
    }
}
