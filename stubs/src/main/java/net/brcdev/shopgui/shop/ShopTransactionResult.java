// Stand-in for ShopGUIPlus' transaction result (the open API's shape).
package net.brcdev.shopgui.shop;

import org.bukkit.entity.Player;

public class ShopTransactionResult {

    private final Player player;
    private final net.brcdev.shopgui.shop.item.ShopItem shopItem;
    private final ShopManager.ShopAction shopAction;
    private final int amount;
    private final double price;
    private final ShopTransactionResultType result;

    public ShopTransactionResult(Player player, net.brcdev.shopgui.shop.item.ShopItem shopItem, ShopManager.ShopAction shopAction, int amount, double price, ShopTransactionResultType result) {
        this.player = player;
        this.shopItem = shopItem;
        this.shopAction = shopAction;
        this.amount = amount;
        this.price = price;
        this.result = result;
    }

    public Player getPlayer() {
        return player;
    }

    public net.brcdev.shopgui.shop.item.ShopItem getShopItem() {
        return shopItem;
    }

    public Shop getShop() {
        return shopItem.getShop();
    }

    public ShopManager.ShopAction getShopAction() {
        return shopAction;
    }

    public int getAmount() {
        return amount;
    }

    public double getPrice() {
        return price;
    }

    public ShopTransactionResultType getResult() {
        return result;
    }

    public enum ShopTransactionResultType {
        SUCCESS,
        NOT_ENOUGH_MONEY,
        NOT_ENOUGH_ITEMS,
        FAILED
    }
}
