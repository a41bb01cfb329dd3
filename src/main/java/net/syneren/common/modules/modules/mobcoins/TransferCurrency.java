/*
 * Lists the two transfer currencies, MOBCOINS and SOULS, as constants.
 */
package net.syneren.common.modules.modules.mobcoins;

public enum TransferCurrency {

    MOBCOINS,
    SOULS
}
