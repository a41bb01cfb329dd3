/*
 * Callback that CommonPolarHook invokes for broadcasts of its registered type.
 */
package net.syneren.common.polar;

import net.raldenix.polar.common.messages.collection.server.MessageBroadcast;

public interface BroadcastListener {

    void onReceive(MessageBroadcast message);
}
