// Stand-in for the vouchers plug-in's event fired when a voucher was redeemed.
package net.jartex.vouchers.event;

import net.jartex.vouchers.voucher.Voucher;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerVoucherRedeemEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private final Voucher voucher;

    public PlayerVoucherRedeemEvent(Player player, Voucher voucher) {
        this.player = player;
        this.voucher = voucher;
    }

    public Player getPlayer() {
        return player;
    }

    public Voucher getVoucher() {
        return voucher;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
