// Stand-in for the crates plug-in's event fired when a crate key is checked.
package net.jartex.crates.events;

import net.jartex.crates.object.Crate;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerKeyVerificationEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Crate crate;

    public PlayerKeyVerificationEvent(Player player, Crate crate) {
        this.player = player;
        this.crate = crate;
    }

    public Player getPlayer() {
        return player;
    }

    public Crate getCrate() {
        return crate;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
