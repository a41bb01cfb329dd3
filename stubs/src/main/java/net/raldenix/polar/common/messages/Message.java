// Stand-in for Polar's base message type.
package net.raldenix.polar.common.messages;

public abstract class Message {

    /** Called once the message has gone to this server's listeners; a message addressed to this server acts here. */
    public void deliver() {
    }
}
