// Stand-in for the coin flip event fired when a flip is decided.
package net.jartex.coinflip.events;

import net.jartex.coinflip.flip.FlipGame;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class CoinFlipWonEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final FlipGame game;

    public CoinFlipWonEvent(FlipGame game) {
        this.game = game;
    }

    public FlipGame getGame() {
        return game;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
