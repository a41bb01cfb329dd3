// Stand-in for Polar's base message type.
package net.raldenix.polar.common.messages;

public abstract class Message {

    /** Called once the message is sent; a message addressed to this server (a player on it) acts here. */
    public void deliver() {
    }
}
