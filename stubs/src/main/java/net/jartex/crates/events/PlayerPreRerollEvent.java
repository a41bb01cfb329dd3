// Stand-in for the crates plug-in's event fired before a reroll is decided.
package net.jartex.crates.events;

import net.jartex.crates.object.Crate;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerPreRerollEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Crate crate;
    private boolean reroll;

    public PlayerPreRerollEvent(Player player, Crate crate, boolean reroll) {
        this.player = player;
        this.crate = crate;
        this.reroll = reroll;
    }

    public Player getPlayer() {
        return player;
    }

    public Crate getCrate() {
        return crate;
    }

    public boolean isReroll() {
        return reroll;
    }

    public void setReroll(boolean reroll) {
        this.reroll = reroll;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
