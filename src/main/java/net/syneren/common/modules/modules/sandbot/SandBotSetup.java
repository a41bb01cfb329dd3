/*
 * Immutable pairing of a sand bot with a transaction type; Lombok @Data adds getters, equals,
 * hashCode and toString over both.
 */
package net.syneren.common.modules.modules.sandbot;

import lombok.Data;

import net.syneren.common.utils.TransactionType;

@Data
public class SandBotSetup {

    private final SandBot sandBot;
    private final TransactionType transactionType;

    public SandBotSetup(SandBot sandBot, TransactionType transactionType) {
        this.sandBot = sandBot;
        this.transactionType = transactionType;
    }
}
