// Stand-in for the crates plug-in's event fired when an opening draws extra rewards.
package net.jartex.crates.events;

import java.util.List;

import net.jartex.crates.object.Crate;
import net.jartex.crates.object.CrateItem;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerCrateLuckyEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Crate crate;
    private final List<CrateItem> extraRewards;

    public PlayerCrateLuckyEvent(Player player, Crate crate, List<CrateItem> extraRewards) {
        this.player = player;
        this.crate = crate;
        this.extraRewards = extraRewards;
    }

    public Player getPlayer() {
        return player;
    }

    public Crate getCrate() {
        return crate;
    }

    public List<CrateItem> getExtraRewards() {
        return extraRewards;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
