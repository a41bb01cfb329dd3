// Stand-in for Polar's request that the proxy sends a member to a server (there is no other server here).
package net.raldenix.polar.common.messages.collection.proxy;

import java.util.UUID;

import net.raldenix.polar.common.messages.Message;

public class MessageSendMemberToServer extends Message {

    private final UUID member;
    private final String server;

    public MessageSendMemberToServer(UUID member, String server) {
        this.member = member;
        this.server = server;
    }

    public UUID getMember() {
        return member;
    }

    public String getServer() {
        return server;
    }
}
