/*
 * Cancellable event pairing a member with a block. Listeners can only toggle the cancel flag,
 * which starts false, while the member and block stay fixed from construction.
 */
package net.syneren.common.events.customenchants;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class MemberObsidianDestroyerEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final Member member;
    private final Block block;
    /**
     * Set explicitly to false. Each setCancelled call overwrites it, so the last listener to call
     * it decides the final value.
     */
    private boolean cancelled = false;

    public MemberObsidianDestroyerEvent(Member member, Block block) {
        this.member = member;
        this.block = block;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }

    public Member getMember() {
        return member;
    }

    public Block getBlock() {
        return block;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
