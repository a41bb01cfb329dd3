/*
 * Bukkit event for a member withdrawing currency into items, holding the currency, the total
 * amount as a Number and the number of items. Unlike the redeemed event it has setters, so
 * listeners may replace any of these values after the event is built.
 */
package net.syneren.common.currency;

import net.syneren.common.currency.core.Currency;
import net.syneren.common.events.MemberEvent;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

/**
 * Called when a person withdraws a currency.
 *
 */
public class CurrencyWithdrawEvent extends MemberEvent {
    /**
     * One static HandlerList is shared by every instance and returned by both getHandlers and
     * getHandlerList, as Bukkit's event system requires.
     */
    private final static HandlerList handlerList = new HandlerList();
    private Currency<?, ?> currency;
    private Number amount;
    private int amountOfItems;

    public CurrencyWithdrawEvent(Member player, Currency<?, ?> currency, Number amount, int amountOfItems) {
        super(player);
        this.currency = currency;
        this.amount = amount;
        this.amountOfItems = amountOfItems;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Currency<?, ?> getCurrency() {
        return currency;
    }

    public Number getAmount() {
        return amount;
    }

    public int getAmountOfItems() {
        return amountOfItems;
    }

    public void setCurrency(Currency<?, ?> currency) {
        this.currency = currency;
    }

    public void setAmount(Number amount) {
        this.amount = amount;
    }

    public void setAmountOfItems(int amountOfItems) {
        this.amountOfItems = amountOfItems;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
