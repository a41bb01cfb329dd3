// Stand-in for Polar's user data response message.
package net.raldenix.polar.common.messages.collection.server;

import java.util.UUID;

import com.google.gson.JsonElement;

import net.raldenix.polar.common.messages.Message;

public class MessageUserDataResponse extends Message {

    private final UUID user;
    private final String server;
    private final JsonElement data;

    public MessageUserDataResponse(UUID user, String server, JsonElement data) {
        this.user = user;
        this.server = server;
        this.data = data;
    }

    public UUID getUser() {
        return user;
    }

    public String getServer() {
        return server;
    }

    public JsonElement getData() {
        return data;
    }
}
