// Stand-in for the crates plug-in's event fired for each reward a player gets from a crate.
package net.jartex.crates.events;

import net.jartex.crates.object.Crate;
import net.jartex.crates.object.CrateItem;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCrateRewardEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Crate crate;
    private final CrateItem item;

    public PlayerCrateRewardEvent(Player player, Crate crate, CrateItem item) {
        this.player = player;
        this.crate = crate;
        this.item = item;
    }

    public Player getPlayer() {
        return player;
    }

    public Crate getCrate() {
        return crate;
    }

    public CrateItem getItem() {
        return item;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
