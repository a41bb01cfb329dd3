package net.syneren.common.currency;

import net.syneren.common.currency.core.Currency;
import net.syneren.common.member.interfaces.Member;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Called when a person attempts to redeem a currency
 */
public class CurrencyRedeemEvent extends Event implements Cancellable {

    /**
     * Bukkit needs both getHandlers and a static getHandlerList on every event class. Both return
     * this one shared list.
     */
    private final static HandlerList handlerList = new HandlerList();

    private final Member member;
    private final ItemStack itemStack;
    private final Currency<? extends Member, ? extends Number> currency;

    /**
     * Starts false. Listeners set it through setCancelled to stop the redeem.
     */
    private boolean cancelled;


    /**
     * The currency is kept with wildcard types so that any member type and any Number-valued
     * currency can fire this event.
     */
    public CurrencyRedeemEvent(Member member, ItemStack itemStack, Currency<? extends Member, ? extends Number> currency) {
        this.member = member;
        this.itemStack = itemStack;
        this.currency = currency;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    /**
     * Get the member that redeemed
     *
     * @return the member
     */
    public Member getMember() {
        return member;
    }

    /**
     * Get the itemstack that is being redeemed
     *
     * @return the itemstack redeemed
     */
    public ItemStack getItemStack() {
        return itemStack;
    }

    /**
     * The currency of the itemstack
     *
     * @return the currency
     */
    public Currency<? extends Member, ? extends Number> getCurrency() {
        return currency;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }
}
