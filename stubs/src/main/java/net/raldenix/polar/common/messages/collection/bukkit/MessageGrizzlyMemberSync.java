// Stand-in for Polar's request that a server saves a member before a switch.
package net.raldenix.polar.common.messages.collection.bukkit;

import java.util.UUID;

import net.raldenix.polar.common.messages.Message;

public class MessageGrizzlyMemberSync extends Message {

    private final UUID playerUuid;

    public MessageGrizzlyMemberSync(UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    public UUID getPlayerUuid() {
        return playerUuid;
    }
}
