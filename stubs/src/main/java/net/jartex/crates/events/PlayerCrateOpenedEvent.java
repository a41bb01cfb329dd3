// Stand-in for the crates plug-in's event fired when a crate was opened.
package net.jartex.crates.events;

import net.jartex.crates.object.Crate;
import net.jartex.crates.object.CrateItem;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCrateOpenedEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Crate crate;
    private final CrateItem[] items;

    public PlayerCrateOpenedEvent(Player player, Crate crate, CrateItem[] items) {
        this.player = player;
        this.crate = crate;
        this.items = items;
    }

    public Player getPlayer() {
        return player;
    }

    public Crate getCrate() {
        return crate;
    }

    public CrateItem[] getItems() {
        return items;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
