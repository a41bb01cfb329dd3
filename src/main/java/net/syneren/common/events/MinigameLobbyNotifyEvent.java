/*
 * Bukkit event that passes two strings, a type and a content, to listeners; it has no member and
 * no cancel flag, and neither string can change after construction.
 */
package net.syneren.common.events;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MinigameLobbyNotifyEvent extends Event {

    /**
     * Shared by all instances; Bukkit finds it through the static getHandlerList.
     */
    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final String type;
    private final String content;

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public MinigameLobbyNotifyEvent(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
