// Stand-in for Factions' event fired when a chunk is unclaimed.
package com.massivecraft.factions.event;

import com.massivecraft.factions.FLocation;
import com.massivecraft.factions.FPlayer;
import com.massivecraft.factions.Faction;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class LandUnclaimEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final FLocation location;
    private final Faction faction;
    private final FPlayer fPlayer;
    private boolean cancelled;

    public LandUnclaimEvent(FLocation location, Faction faction, FPlayer fPlayer) {
        this.location = location;
        this.faction = faction;
        this.fPlayer = fPlayer;
    }

    public FLocation getLocation() {
        return location;
    }

    public Faction getFaction() {
        return faction;
    }

    public FPlayer getFPlayer() {
        return fPlayer;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
