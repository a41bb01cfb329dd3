/*
 * Bukkit event reporting that a member spent mob coins on a TransferItem. It carries the quantity
 * bought and the price as separate values so listeners can read both, and it cannot be cancelled.
 */
package net.syneren.common.modules.modules.mobcoins.events;

import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobcoins.objects.TransferItem;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MobCoinsSpentEvent extends Event {

    /**
     * One list is shared by every instance; getHandlers and getHandlerList both return it, which
     * is how Bukkit dispatches this event type.
     */
    private static final HandlerList handlerList = new HandlerList();
    private MobCoinsMember member;
    private int amount;
    private TransferItem item;
    private int price;

    public MobCoinsSpentEvent(MobCoinsMember member, int amount, TransferItem item, int price) {
        this.member = member;
        this.amount = amount;
        this.item = item;
        this.price = price;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public MobCoinsMember getMember() {
        return member;
    }

    public int getAmount() {
        return amount;
    }

    public TransferItem getItem() {
        return item;
    }

    public int getPrice() {
        return price;
    }

}
