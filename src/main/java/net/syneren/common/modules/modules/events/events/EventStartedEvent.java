/*
 * Bukkit event carrying a GameEvent that has started and the end time of that run. Every instance
 * shares one static HandlerList, returned both per instance and through the static getHandlerList
 * that Bukkit requires.
 */
package net.syneren.common.modules.modules.events.events;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.events.objects.GameEvent;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EventStartedEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    @Getter
    @Setter
    private GameEvent gameEvent;

    @Getter
    @Setter
    private long endTime;

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public EventStartedEvent(GameEvent gameEvent, long endTime) {
        this.gameEvent = gameEvent;
        this.endTime = endTime;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
