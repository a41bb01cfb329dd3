/*
 * Receives a sync-data message; each implementation decides what to apply.
 */
package net.syneren.common.polar;

import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

public interface SyncListener {
    void onReceive(MessageSyncData message);
}
