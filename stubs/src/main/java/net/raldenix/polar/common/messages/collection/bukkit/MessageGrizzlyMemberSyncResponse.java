// Stand-in for Polar's answer that a member was saved.
package net.raldenix.polar.common.messages.collection.bukkit;

import java.util.UUID;

import net.raldenix.polar.common.messages.Message;

public class MessageGrizzlyMemberSyncResponse extends Message {

    private final UUID playerUuid;
    private final String playerName;
    private final String source;
    private final boolean success;

    public MessageGrizzlyMemberSyncResponse(UUID playerUuid, String playerName, String source, boolean success) {
        this.playerUuid = playerUuid;
        this.playerName = playerName;
        this.source = source;
        this.success = success;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getSource() {
        return source;
    }

    public boolean isSuccess() {
        return success;
    }
}
