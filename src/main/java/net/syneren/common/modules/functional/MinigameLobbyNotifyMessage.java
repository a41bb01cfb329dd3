package net.syneren.common.modules.functional;

/**
 * Notification with a type string and a plain string payload.
 */
public interface MinigameLobbyNotifyMessage {

    String getMessageType();

    String getContent();

}
