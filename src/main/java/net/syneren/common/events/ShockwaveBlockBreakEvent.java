/*
 * Non-cancellable event that hands listeners a member and a list of blocks; unlike the
 * member-based events it extends Event directly and keeps the member in its own field.
 */
package net.syneren.common.events;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ShockwaveBlockBreakEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final Member member;

    private final List<Block> blocks;

    public ShockwaveBlockBreakEvent(Member member, List<Block> blocks) {
        this.member = member;
        // The list is stored without copying, so a listener that edits it through getBlocks edits
        // the caller's list.
        this.blocks = blocks;
    }

    public Member getMember() {
        return member;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

}
