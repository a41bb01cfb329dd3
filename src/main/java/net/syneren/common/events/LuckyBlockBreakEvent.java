/*
 * Member event carrying a block alongside the member inherited from MemberEvent. The block is
 * final and the event is not cancellable, so listeners only observe it.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class LuckyBlockBreakEvent extends MemberEvent {

    private final static HandlerList handlerList = new HandlerList();

    private final Block block;

    public LuckyBlockBreakEvent(final Member member, final Block block) {
        super(member);

        this.block = block;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public Block getBlock() {
        return block;
    }

}
