// Stand-in for ShopGUIPlus' event after a transaction (the open API's shape).
package net.brcdev.shopgui.event;

import net.brcdev.shopgui.shop.ShopTransactionResult;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ShopPostTransactionEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final ShopTransactionResult result;

    public ShopPostTransactionEvent(ShopTransactionResult result) {
        this.result = result;
    }

    public ShopTransactionResult getResult() {
        return result;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
