/*
 * A Bukkit event that carries a member, a treasure chest and a chance value, plus a cancel flag.
 * Handlers may replace any of the three values through the setters or cancel the event. One static
 * HandlerList is shared by every instance, and both getHandlers and getHandlerList return it, as
 * Bukkit requires of each event type.
 */
package net.syneren.common.modules.modules.treasurechest.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChest;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreTreasureChestOpenEvent extends Event implements Cancellable {

    /**
     * Bukkit registers listeners through getHandlerList and dispatches through getHandlers, so
     * both must return this one static list.
     */
    private static final HandlerList handlerList = new HandlerList();
    private Member member;
    private TreasureChest chest;
    /**
     * No range is checked here, so any double a caller or handler sets is kept as is.
     */
    private double chance;
    /**
     * Defaults to false, so the event stays uncancelled until a handler sets it.
     */
    private boolean cancelled;

    public PreTreasureChestOpenEvent(Member member, TreasureChest chest, double chance) {
        this.member = member;
        this.chest = chest;
        this.chance = chance;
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

    public double getChance() {
        return chance;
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

    public void setChance(double chance) {
        this.chance = chance;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
