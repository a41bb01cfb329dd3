/*
 * Where balance logs are kept; BalancelogModule picks one from its storage-type setting.
 */
package net.syneren.common.modules.modules.balancelog;

public enum BalanceLogStorageType {
    LOCAL,
    SQL_PLAYER,
    SQL_SEPARATE;
}
