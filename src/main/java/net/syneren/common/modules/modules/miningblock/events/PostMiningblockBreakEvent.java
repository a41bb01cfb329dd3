package net.syneren.common.modules.modules.miningblock.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * You can use this event to see what the player broke and to edit the amount the player receives.
 * <p>
 * To check if the player can break the block, see {@link MiningblockBreakEvent}
 */
public class PostMiningblockBreakEvent extends Event implements Cancellable {

    /**
     * Bukkit requires one static HandlerList per event class, returned by both getHandlers and
     * getHandlerList.
     */
    private static final HandlerList handlerList = new HandlerList();
    private final Member member;
    private final MiningBlockType miningBlockType;
    /**
     * Starts at the amount passed by the caller and is mutable, so listeners can raise or lower
     * what the player receives.
     */
    private int amount;
    private boolean cancelled;

    public PostMiningblockBreakEvent(Member member, MiningBlockType miningBlockType, int amount) {
        this.member = member;
        this.miningBlockType = miningBlockType;
        this.amount = amount;
    }

    public HandlerList getHandlers() {
        return handlerList;
    }

    public Member getMember() {
        return member;
    }

    public MiningBlockType getMiningBlockType() {
        return miningBlockType;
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

    /**
     * No range check is applied; zero or negative values are stored as given.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
