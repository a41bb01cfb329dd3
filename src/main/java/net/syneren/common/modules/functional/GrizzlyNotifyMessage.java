/*
 * Notification with a type string and an arbitrary JSON payload.
 */
package net.syneren.common.modules.functional;

import com.google.gson.JsonElement;

public interface GrizzlyNotifyMessage {

    String getMessageType();

    JsonElement getContent();

}
