// Stand-in for Polar's request that a server saves a user's data.
package net.raldenix.polar.common.messages.collection.server;

import java.util.UUID;

import net.raldenix.polar.common.messages.Message;

public class MessageForceDataSync extends Message {

    private final UUID user;
    private final String server;

    public MessageForceDataSync(UUID user, String server) {
        this.user = user;
        this.server = server;
    }

    public UUID getUser() {
        return user;
    }

    public String getServer() {
        return server;
    }
}
