/*
 * Text set for a countdown: a message for a given number of seconds left, a final announcement and
 * a kick reason.
 */
package net.syneren.common.commands.commands.raldenix.task;

public interface MessageType {
    String getTimedMessage(int time);
    String getMessage();

    String getKick();
}
