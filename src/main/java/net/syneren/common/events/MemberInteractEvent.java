/*
 * Cancellable member event that mirrors Bukkit's player interact data: the action, the item in
 * hand, the clicked block and its face, plus two Event.Result decisions for using the block and
 * the item. A second flag, kept apart from this event's own cancelled state, lets listeners tell
 * the two outcomes apart. Helper methods derive the material and the block checks from an item and
 * a block that may each be null.
 */
package net.syneren.common.events;

import net.syneren.common.member.interfaces.Member;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.ItemStack;

public class MemberInteractEvent extends MemberEvent implements Cancellable {

    private final static HandlerList handlerList = new HandlerList();

    protected ItemStack item;
    protected Action action;
    protected Block clickedBlock;
    protected BlockFace blockFace;
    private Result useClickedBlock;
    private Result useItemInHand;

    private boolean cancelled;

    /**
     * Whether the origin interact event was cancelled.
     */
    private boolean originCancelled;

    public MemberInteractEvent(final Member member, final Action action, final ItemStack item, final Block clickedBlock, final BlockFace clickedFace, final boolean originCancelled) {
        super(member);

        this.action = action;
        this.item = item;
        this.clickedBlock = clickedBlock;
        this.blockFace = clickedFace;
        this.useItemInHand = Event.Result.DEFAULT;
        // A null block makes block use start as DENY, otherwise it starts as ALLOW. Item use
        // always starts as DEFAULT, whatever was passed in.
        this.useClickedBlock = clickedBlock == null ? Event.Result.DENY : Event.Result.ALLOW;
        this.originCancelled = originCancelled;
    }

    public Material getMaterial() {
        // A null item reads as AIR instead of throwing, so callers can compare materials without
        // checking for null first.
        return !hasItem() ? Material.AIR : item.getType();
    }

    public boolean hasBlock() {
        return clickedBlock != null;
    }

    public boolean hasItem() {
        return item != null;
    }

    public boolean isBlockInHand() {
        // False for a null item and for any item whose material is not a block, for example a
        // sword.
        return hasItem() && item.getType().isBlock();
    }

    public Event.Result useInteractedBlock() {
        return useClickedBlock;
    }

    public void setUseInteractedBlock(Event.Result useInteractedBlock) {
        this.useClickedBlock = useInteractedBlock;
    }

    public Event.Result useItemInHand() {
        return useItemInHand;
    }

    public void setUseItemInHand(Event.Result useItemInHand) {
        this.useItemInHand = useItemInHand;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public ItemStack getItem() {
        return item;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public BlockFace getBlockFace() {
        return blockFace;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isOriginCancelled() {
        return originCancelled;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setOriginCancelled(boolean originCancelled) {
        this.originCancelled = originCancelled;
    }
}
