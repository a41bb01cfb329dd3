// Stand-in for ChestShop's event of a done sign transaction.
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class TransactionEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final TransactionType transactionType;
    private final Player client;
    private final Sign sign;

    public TransactionEvent(TransactionType transactionType, Player client, Sign sign) {
        this.transactionType = transactionType;
        this.client = client;
        this.sign = sign;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public Player getClient() {
        return client;
    }

    public Sign getSign() {
        return sign;
    }

    public enum TransactionType {
        BUY,
        SELL
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
