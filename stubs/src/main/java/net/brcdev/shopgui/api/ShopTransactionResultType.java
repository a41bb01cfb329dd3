// Stand-in for ShopGUIPlus' transaction outcomes (the custom API's shape).
package net.brcdev.shopgui.api;

public enum ShopTransactionResultType {
    SUCCESS,
    NOT_ENOUGH_MONEY,
    NOT_ENOUGH_ITEMS,
    FAILED
}
