// Stand-in for the vouchers plug-in's event fired before a voucher is redeemed.
package net.jartex.vouchers.event;

import net.jartex.vouchers.voucher.Voucher;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

public class PlayerPreVoucherRedeemEvent extends Event implements Cancellable {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Voucher voucher;
    private final ItemStack item;
    private final Block clickedBlock;
    private String cancelMessage = null;
    private boolean usedMessage = true;
    private boolean cancelled;

    public PlayerPreVoucherRedeemEvent(Player player, Voucher voucher, ItemStack item, Block clickedBlock) {
        this.player = player;
        this.voucher = voucher;
        this.item = item;
        this.clickedBlock = clickedBlock;
    }

    public Player getPlayer() {
        return player;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    public ItemStack getItem() {
        return item;
    }

    public Block getClickedBlock() {
        return clickedBlock;
    }

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    public boolean isUsedMessage() {
        return usedMessage;
    }

    public void setUsedMessage(boolean usedMessage) {
        this.usedMessage = usedMessage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
