/*
 * Carries a currency payout tied to a block. The member, currency and block are fixed at
 * construction, and only the amount is open to change, so listeners can raise, lower or zero it
 * through setAmount. Bukkit finds listeners through the static getHandlerList, and getHandlers
 * returns that same shared list.
 */
package net.syneren.common.modules.modules.blockcurrency.events;

import net.syneren.common.modules.modules.blockcurrency.BlockCurrency;
import net.syneren.common.modules.modules.blockcurrency.BlockCurrencyMember;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class BlockCurrencyReceiveEvent extends Event {
    /**
     * One list shared by every instance of this event, as Bukkit's handler lookup expects.
     */
    private final static HandlerList HANDLERS = new HandlerList();

    private final BlockCurrencyMember member;
    private final BlockCurrency currency;
    private final Block             block;
    private       int               amount;

    public BlockCurrencyReceiveEvent(BlockCurrencyMember member, BlockCurrency currency, Block block, int amount) {
        this.member   = member;
        this.currency = currency;
        this.block    = block;
        this.amount   = amount;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public BlockCurrencyMember getMember() {
        return member;
    }

    public BlockCurrency getCurrency() {
        return currency;
    }

    public Block getBlock() {
        return block;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
