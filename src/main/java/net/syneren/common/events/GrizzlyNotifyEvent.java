/*
 * Bukkit event that carries a notification as a type string plus a Gson JSON payload. Both fields
 * are final and set only by the constructor, so listeners can read them but not change them.
 */
package net.syneren.common.events;

import com.google.gson.JsonElement;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class GrizzlyNotifyEvent extends Event {

    private final static HandlerList handlerList = new HandlerList();
    private final String type;
    private final JsonElement content;

    public HandlerList getHandlers() {
        return handlerList;
    }

    public String getType() {
        return type;
    }

    public JsonElement getContent() {
        return content;
    }

    public GrizzlyNotifyEvent(final String type, final JsonElement content) {
        this.type = type;
        this.content = content;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
