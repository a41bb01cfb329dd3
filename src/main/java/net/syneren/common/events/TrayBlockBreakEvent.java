/*
 * Non-cancellable event passing a member and a list of blocks to listeners; it has the same shape
 * as ShockwaveBlockBreakEvent but its own handler list, so listeners register for each one
 * separately.
 */
package net.syneren.common.events;

import java.util.List;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TrayBlockBreakEvent extends Event {

    private static final HandlerList handlerList = new HandlerList();

    public HandlerList getHandlers() {
        return handlerList;
    }

    private final Member member;

    private final List<Block> blocks;

    public TrayBlockBreakEvent(Member member, List<Block> blocks) {
        this.member = member;
        // Stored by reference; edits made through getBlocks reach the caller's list.
        this.blocks = blocks;
    }

    public Member getMember() {
        return member;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public static HandlerList getHandlerList(){
        return handlerList;
    }

}
