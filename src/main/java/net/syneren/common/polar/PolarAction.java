/*
 * Base for one kind of user-data exchange between servers. A subclass names its kind through
 * getType, sends requests or responses on a channel tagged with this server's name, and overrides
 * whichever of the two handlers it answers. Listeners it registers go to the core and are also
 * kept here.
 */
package net.syneren.common.polar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.syneren.common.Core;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataRequest;
import net.raldenix.polar.common.messages.collection.server.MessageUserDataResponse;

import org.bukkit.event.Listener;

public abstract class PolarAction {
    /**
     * Every listener passed to registerListener, held alongside the core registration.
     */
    private final List<Listener> listeners;

    public PolarAction() {
        this.listeners = new ArrayList<>();
    }

    public void registerListener(Listener... listeners) {
        Core.getInstance().registerListener(listeners);
        this.listeners.addAll(Arrays.asList(listeners));
    }

    /**
     * The default does nothing, so a subclass overrides only the direction it takes part in.
     */
    public void handleRequest(MessageUserDataRequest message, JsonObject data) { }

    public void handleResponse(MessageUserDataResponse message, JsonObject data) { }

    public abstract String getType();

    /**
     * The member UUID is the user the message concerns, and the element is the JSON payload.
     */
    public void sendRequestMessage(String channel, UUID member, JsonElement element) {
        String serverName = Core.getInstance().getServerName();

        CommonPolarHook.sendMessage(channel, new MessageUserDataRequest(member, serverName, element));
    }

    public void sendResponseMessage(String channel, UUID member, JsonElement element) {
        String serverName = Core.getInstance().getServerName();

        CommonPolarHook.sendMessage(channel, new MessageUserDataResponse(member, serverName, element));
    }
}
