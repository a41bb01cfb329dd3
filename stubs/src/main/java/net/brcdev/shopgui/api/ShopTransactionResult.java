// Stand-in for ShopGUIPlus' transaction result (the custom API's shape).
package net.brcdev.shopgui.api;

import org.bukkit.entity.Player;

import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.ShopItem;
import net.brcdev.shopgui.shop.ShopManager;

public class ShopTransactionResult {

    private final Player player;
    private final ShopItem shopItem;
    private final ShopManager.ShopAction shopAction;
    private final int amount;
    private final double price;
    private final ShopTransactionResultType result;

    public ShopTransactionResult(Player player, ShopItem shopItem, ShopManager.ShopAction shopAction, int amount, double price, ShopTransactionResultType result) {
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

    public ShopItem getShopItem() {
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
}
