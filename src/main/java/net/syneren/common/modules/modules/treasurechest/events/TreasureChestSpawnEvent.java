/*
 * A cancellable Bukkit event that pairs a member and a treasure chest with a world block. Handlers
 * can replace the member, chest or block, or cancel the event. The static HandlerList is shared by
 * every instance and is exposed both statically and per event, as the Bukkit event system expects.
 */
package net.syneren.common.modules.modules.treasurechest.events;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.treasurechest.data.TreasureChest;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TreasureChestSpawnEvent extends Event implements Cancellable {

    private static final HandlerList handlerList = new HandlerList();
    private Member member;
    private TreasureChest chest;
    /**
     * Replaceable by handlers through setBlock, so code reading it after dispatch gets the
     * handler's choice.
     */
    private Block block;
    /**
     * False until a handler calls setCancelled(true).
     */
    private boolean cancelled;

    public TreasureChestSpawnEvent(Member member, TreasureChest chest, Block block) {
        this.member = member;
        this.chest = chest;
        this.block = block;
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

    public Block getBlock() {
        return block;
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

    public void setBlock(Block block) {
        this.block = block;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }
}
