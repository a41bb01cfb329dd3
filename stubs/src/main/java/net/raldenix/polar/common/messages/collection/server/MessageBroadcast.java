// Stand-in for Polar's broadcast message.
package net.raldenix.polar.common.messages.collection.server;

import java.util.UUID;

import net.raldenix.polar.common.messages.Message;

public class MessageBroadcast extends Message {

    private String type;
    private UUID sender;
    private String broadcast;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UUID getSender() {
        return sender;
    }

    public void setSender(UUID sender) {
        this.sender = sender;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcast(String broadcast) {
        this.broadcast = broadcast;
    }
}
