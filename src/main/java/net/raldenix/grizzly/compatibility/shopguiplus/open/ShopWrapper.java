/*
 * IShop view over a native shop that reads the id and name from it on every call.
 */
package net.raldenix.grizzly.compatibility.shopguiplus.open;

import net.brcdev.shopgui.shop.Shop;
import net.raldenix.grizzly.compatibility.shopguiplus.IShop;

public class ShopWrapper implements IShop {

    private final Shop shop;

    public ShopWrapper(Shop shop) {
        this.shop = shop;
    }

    @Override
    public String getShopId() {
        return shop.getId();
    }

    @Override
    public String getShopName() {
        return shop.getName();
    }

}
