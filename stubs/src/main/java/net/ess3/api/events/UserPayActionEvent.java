// Stand-in for Essentials' event fired for each side of a /pay.
package net.ess3.api.events;

import java.math.BigDecimal;

import com.earth2me.essentials.User;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class UserPayActionEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final User target;
    private final BigDecimal amount;
    private final PayAction action;

    public UserPayActionEvent(Player player, User target, BigDecimal amount, PayAction action) {
        this.player = player;
        this.target = target;
        this.amount = amount;
        this.action = action;
    }

    public Player getPlayer() {
        return player;
    }

    public User getTarget() {
        return target;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public PayAction getAction() {
        return action;
    }
    public enum PayAction {
        PAID,
        RECEIVED
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
