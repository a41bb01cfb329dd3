package net.syneren.common.queue.type;

import java.math.BigDecimal;

import net.syneren.common.queue.QueueData;

/**
 * Queued change of a member's balance, applied when the member is next online on this server.
 */
public interface BalanceChangeQueueData extends QueueData {

    /**
     * Positive to add, negative to take.
     */
    BigDecimal getChangedValue();
}
