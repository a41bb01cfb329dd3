// Stand-in for the vote plug-in's event fired when an online player voted.
package net.jartex.vote.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerVoteEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final String service;

    public PlayerVoteEvent(Player player, String service) {
        this.player = player;
        this.service = service;
    }

    public Player getPlayer() {
        return player;
    }

    public String getService() {
        return service;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
