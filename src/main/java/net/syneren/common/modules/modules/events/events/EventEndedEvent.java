/*
 * Bukkit event carrying a GameEvent that has ended and a flag for whether it was forced to end. A
 * single static HandlerList is shared by every instance and returned by both getHandlers and the
 * static getHandlerList that Bukkit requires.
 */
package net.syneren.common.modules.modules.events.events;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.modules.modules.events.objects.GameEvent;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class EventEndedEvent extends Event{

    private static final HandlerList handlerList = new HandlerList();

    @Getter
    @Setter
    private GameEvent gameEvent;

    @Getter
    @Setter
    private boolean forceEnded;

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public EventEndedEvent(GameEvent event, boolean forceEnded) {
        this.gameEvent = event;
        this.forceEnded = forceEnded;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
