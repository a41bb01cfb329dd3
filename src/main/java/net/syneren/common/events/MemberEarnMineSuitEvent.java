/*
 * Cancellable member event describing an amount tied to a MineSuit. The suit is fixed, but
 * listeners can change the amount with setAmount or cancel the event; it starts uncancelled with
 * the amount passed to the constructor.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.minesuit.MineSuit;

import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class MemberEarnMineSuitEvent extends MemberEvent implements Cancellable {

    private final static HandlerList handlerList = new HandlerList();
    private final MineSuit suit;
    /**
     * An int with no bounds check, so a listener may set it to zero or to a negative value.
     */
    private int amount;

    private boolean cancelled = false;

    public MemberEarnMineSuitEvent(Member who, MineSuit suit, int amount) {
        super(who);

        this.suit = suit;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public MineSuit getSuit() {
        return suit;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setAmount(final int amount) {
        this.amount = amount;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }


}
