/*
 * Kinds of currency movement that CurrencyLogger passes to each log entry it creates.
 */
package net.syneren.common.currency.core.logger;

public enum CurrencyLogType {
    WITHDRAW, REDEEM, PICK_UP, DROP;
}
