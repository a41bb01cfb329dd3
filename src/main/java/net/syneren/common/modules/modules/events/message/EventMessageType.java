/*
 * Selects which announcement list GameEvent.sendMessage sends to a member.
 */
package net.syneren.common.modules.modules.events.message;

public enum EventMessageType {
    EVENT_START,
    EVENT_END,
    EVENT_LOGIN
}
