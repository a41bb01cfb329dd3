// Stand-in for Polar's typed data message that servers sync through.
package net.raldenix.polar.common.messages.collection.server;

import com.google.gson.JsonElement;

import net.raldenix.polar.common.messages.Message;

public class MessageSyncData extends Message {

    private String type;
    private String server;
    private JsonElement data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }
}
