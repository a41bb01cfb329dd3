// Stand-in for ChestShop's event before a sign transaction; cancelled by giving an outcome.
package com.Acrobot.ChestShop.Events;

import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PreTransactionEvent extends Event {

    private static final HandlerList HANDLERS = new HandlerList();
    private final Player client;
    private final Sign sign;
    private TransactionOutcome transactionOutcome = TransactionOutcome.TRANSACTION_SUCCESSFUL;

    public PreTransactionEvent(Player client, Sign sign) {
        this.client = client;
        this.sign = sign;
    }

    public Player getClient() {
        return client;
    }

    public Sign getSign() {
        return sign;
    }

    public TransactionOutcome getTransactionOutcome() {
        return transactionOutcome;
    }

    public boolean isCancelled() {
        return transactionOutcome != TransactionOutcome.TRANSACTION_SUCCESSFUL;
    }

    public void setCancelled(TransactionOutcome reason) {
        this.transactionOutcome = reason;
    }

    /**
     * Only two outcomes exist in this stub; ChestShop's own TransactionOutcome names many specific
     * failure reasons besides these.
     */
    public enum TransactionOutcome {
        TRANSACTION_SUCCESSFUL,
        OTHER
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
