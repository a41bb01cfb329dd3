// Stand-in for Essentials' event fired when a user's balance changes.
package net.ess3.api.events;

import java.math.BigDecimal;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UserBalanceUpdateEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final BigDecimal oldBalance;
    private final BigDecimal newBalance;

    public UserBalanceUpdateEvent(Player player, BigDecimal oldBalance, BigDecimal newBalance) {
        this.player = player;
        this.oldBalance = oldBalance;
        this.newBalance = newBalance;
    }

    public Player getPlayer() {
        return player;
    }

    public BigDecimal getOldBalance() {
        return oldBalance;
    }

    public BigDecimal getNewBalance() {
        return newBalance;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
