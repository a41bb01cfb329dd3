/*
 * Bukkit event carrying the member, the currency used, the redeemed amount as a Number and the
 * item count; it has getters only, so listeners can read these values but not change them.
 */
package net.syneren.common.currency;

import net.syneren.common.currency.core.Currency;
import net.syneren.common.events.MemberEvent;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.HandlerList;

/**
 * Called when a person successfully redeemed a currency.
 *
 */
public class CurrencyRedeemedEvent extends MemberEvent {

    /**
     * Bukkit needs each event class to expose one static HandlerList through both getHandlers and
     * the static getHandlerList.
     */
    private final static HandlerList handlerList = new HandlerList();
    private Currency<?, ?> currency;
    private Number amount;
    private int amountOfItems;

    public CurrencyRedeemedEvent(Member member, Currency<?, ?> currency, Number amount, int amountOfItems) {
        super(member);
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

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
