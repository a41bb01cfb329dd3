// Stand-in for the Minecraft 1.8.8 server's player list packet: entries added to or removed from the tab list.
package net.minecraft.server.v1_8_R3;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

public class PacketPlayOutPlayerInfo implements Packet<PacketListener> {
    private EnumPlayerInfoAction a;
    private final List<PlayerInfoData> b = new ArrayList<>();

    public enum EnumPlayerInfoAction {
        ADD_PLAYER, UPDATE_GAME_MODE, UPDATE_LATENCY, UPDATE_DISPLAY_NAME, REMOVE_PLAYER
    }

    public class PlayerInfoData {
        private final GameProfile profile;
        private final IChatBaseComponent displayName;

        public PlayerInfoData(GameProfile profile, int ping, WorldSettings.EnumGamemode gameMode, IChatBaseComponent displayName) {
            // Ping and game mode are dropped; the server's entry keeps both.
            this.profile = profile;
            this.displayName = displayName;
        }
    }

    /**
     * Log line; the server's packet uses Object's toString.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder("(player list) ").append(a == null ? "" : a.name().toLowerCase());
        for (PlayerInfoData data : b) builder.append(" | ").append(data.displayName == null ? data.profile.getName() : data.displayName.c());
        return builder.toString();
    }
}
