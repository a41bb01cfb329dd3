/*
 * Kinds of balance change, with a case-insensitive lookup that falls back to UNKNOWN.
 */
package net.syneren.common.modules.modules.balancelog;

public enum BalanceLogType {

    PAY_SENT,
    PAY_RECEIVED,
    ITEM_SELL,
    UNKNOWN;

    public static final BalanceLogType[] CACHE = values();

    /**
     * Matches ignoring case, so "item_sell" gives ITEM_SELL, while null or an unknown name gives
     * UNKNOWN.
     */
    public static BalanceLogType fromString(String input){
        for (BalanceLogType balanceLogType : CACHE) {
            if (balanceLogType.name().equalsIgnoreCase(input)) return balanceLogType;
        }
        return UNKNOWN;
    }

}
