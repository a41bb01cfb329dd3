// Stand-in for an auction house listing: who listed what for how much.
package net.jartex.auctionhouse.listing;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

public class Listing {

    private final UUID whoListed;
    private final ItemStack item;
    private final double price;

    public Listing(UUID whoListed, ItemStack item, double price) {
        this.whoListed = whoListed;
        this.item = item;
        this.price = price;
    }

    public UUID getWhoListed() {
        return whoListed;
    }

    public ItemStack getItem() {
        return item.clone();
    }

    public double getPrice() {
        return price;
    }
}
