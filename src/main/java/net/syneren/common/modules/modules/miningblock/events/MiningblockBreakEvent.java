/*
 * Carries the member and mining block type of a break, so listeners can inspect it before it is
 * handled. Listeners can cancel it or set an extra value. All instances share one static handler
 * list, which the platform reaches through getHandlerList.
 */
package net.syneren.common.modules.modules.miningblock.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.miningblock.MiningBlockType;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Check if the block can be broke.
 *
 * @see PostMiningblockBreakEvent to check what the player broke and for listeners to edit the amount that the player gets
 */
public class MiningblockBreakEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();
    private final Member member;
    private final MiningBlockType miningBlockType;
    /**
     * Starts at zero until a listener calls setExtra, and nothing here limits its range.
     */
    private int extra;
    /**
     * Defaults to false, so the event counts as allowed unless a listener cancels it.
     */
    private boolean cancelled;

    public MiningblockBreakEvent(Member member, MiningBlockType miningBlockType) {
        this.member = member;
        this.miningBlockType = miningBlockType;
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

    public int getExtra() {
        return extra;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
