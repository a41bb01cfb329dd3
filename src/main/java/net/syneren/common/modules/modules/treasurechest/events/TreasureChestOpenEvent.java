/*
 * A cancellable Bukkit event that carries a member, a treasure chest and an integer amount.
 * Handlers may swap any of the three values through the setters or cancel the event. It follows
 * the same pattern as the pre-open event: a single static HandlerList is returned by both
 * getHandlers and getHandlerList.
 */
package net.syneren.common.modules.modules.treasurechest.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChest;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TreasureChestOpenEvent extends Event implements Cancellable {

    /**
     * This list is shared by all instances, so static registration and per-event dispatch reach
     * the same handlers.
     */
    private static final HandlerList handlerList = new HandlerList();
    private Member member;
    private TreasureChest chest;
    /**
     * No bounds are enforced, so zero or negative values pass through unchanged.
     */
    private int amount;
    /**
     * Starts false; only setCancelled changes it.
     */
    private boolean cancelled;

    public TreasureChestOpenEvent(Member member, TreasureChest chest, int amount) {
        this.member = member;
        this.chest = chest;
        this.amount = amount;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public TreasureChest getChest() {
        return chest;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public void setChest(TreasureChest chest) {
        this.chest = chest;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
