// Stand-in for ShopGUIPlus' event after a transaction (the custom API's shape).
package net.brcdev.shopgui.api.event;

import net.brcdev.shopgui.api.ShopTransactionResult;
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
