// Stand-in for a ShopGUIPlus shop: id, name and items.
package net.brcdev.shopgui.shop;

import java.util.ArrayList;
import java.util.List;

public class Shop {

    private final String id;
    private final String name;
    private final List<ShopItem> shopItems = new ArrayList<>();

    public Shop(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    void addShopItem(ShopItem item) {
        shopItems.add(item);
    }

    public ShopItem getShopItem(String itemId) {
        for (ShopItem item : shopItems) {
            if (item.getId().equalsIgnoreCase(itemId)) {
                return item;
            }
        }
        return null;
    }

    /** The items, as either API shape's ShopItem (every item is of the fuller shape). */
    @SuppressWarnings("unchecked")
    public <T extends net.brcdev.shopgui.shop.item.ShopItem> List<T> getShopItems() {
        return new ArrayList<>((List<T>) (List<?>) shopItems);
    }
}
