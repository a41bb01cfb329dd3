/*
 * Listens for MessageSyncData messages and, for those of type GET_PLAYERCOUNT_RESULT, copies the
 * per-server player counts they carry into the shared PolarPlaceholders state. The entry named ALL
 * goes into the total field. Every other entry goes into the servers map under its lowercased
 * name, the form that onPlaceholderRequest looks up. Messages of other types change nothing, and
 * RETURN is given back in every case.
 */
package net.syneren.common.placeholders.type;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

import net.raldenix.polar.client.listener.IncomingListener;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

public class IncomingSyncListener extends IncomingListener<MessageSyncData> {

    private final PolarPlaceholders placeholders;

    public IncomingSyncListener(PolarPlaceholders placeholders) {
        this.placeholders = placeholders;
    }

    @Override
    protected IncomingListenerResult onReceive(MessageSyncData message) {

        final String type = message.getType();

        if (type.equals("GET_PLAYERCOUNT_RESULT")){
            final JsonElement dataElement = message.getData();
            // These instanceof checks turn a missing or non-object data element, or a missing or
            // non-array servers element, into a silent no-op.
            if (dataElement instanceof JsonObject) {
                final JsonObject data = dataElement.getAsJsonObject();

                final JsonElement serversElement = data.get("servers");
                if (serversElement instanceof JsonArray) {

                    final JsonArray servers = serversElement.getAsJsonArray();
                    for (final JsonElement serverElement : servers) {
                        final JsonObject object = serverElement.getAsJsonObject();
                        final String server = object.get("name").getAsString();
                        final int count = object.get("count").getAsInt();

                        if (server.equals("ALL")) {
                            placeholders.total = count;
                            continue;
                        }
                        // Entries are only added or overwritten, never removed, so a server absent
                        // from a later message keeps its last count.
                        placeholders.servers.put(server.toLowerCase(Locale.ROOT), count);
                    }

                }

            }

        }

        return IncomingListenerResult.RETURN;
    }
}
