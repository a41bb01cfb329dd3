// Stand-in for Polar's request to move a player to another server (there is no other server here).
package net.raldenix.polar.common.messages.collection.panda;

import java.util.UUID;

import net.raldenix.polar.common.messages.Message;

public class MessageMovePlayerToServer extends Message {

    private final UUID player;
    private final String server;
    private final int priority;

    public MessageMovePlayerToServer(UUID player, String server, int priority) {
        this.player = player;
        this.server = server;
        this.priority = priority;
    }

    public UUID getPlayer() {
        return player;
    }

    public String getServer() {
        return server;
    }

    public int getPriority() {
        return priority;
    }
}
