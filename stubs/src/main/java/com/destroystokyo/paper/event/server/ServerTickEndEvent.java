// Stands in for the Minecraft server's API (Paper): Paper's event at the end of a server tick.
package com.destroystokyo.paper.event.server;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerTickEndEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final int tickNumber;
    private final double tickDuration;
    private final long timeRemaining;

    public ServerTickEndEvent(int tickNumber, double tickDuration, long timeRemaining) {
        this.tickNumber = tickNumber;
        this.tickDuration = tickDuration;
        this.timeRemaining = timeRemaining;
    }

    public int getTickNumber() {
        return tickNumber;
    }

    public double getTickDuration() {
        return tickDuration;
    }

    /**
     * Fixed here, unlike Paper's, which shrinks while time passes.
     */
    public long getTimeRemaining() {
        return timeRemaining;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
