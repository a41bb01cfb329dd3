// Stand-in for the auction house plug-in: /ah sell <price> lists the held item, /ah buy <seller> buys that seller's oldest listing.
package net.jartex.auctionhouse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import net.jartex.auctionhouse.events.ItemSellEvent;
import net.jartex.auctionhouse.events.PurchaseListingEvent;
import net.jartex.auctionhouse.listing.Listing;
import net.milkbowl.vault.economy.Economy;

public class AuctionHouse extends JavaPlugin {

    private final List<Listing> listings = new CopyOnWriteArrayList<>();

    @Override
    public void onEnable() {
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("ah") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (!(sender instanceof Player) || args.length != 2 || !args[0].matches("sell|buy") || args[0].equals("sell") && !args[1].matches("\\d+(\\.\\d+)?")) {
                    sender.sendMessage("Usage: /ah sell <price> | /ah buy <seller>");
                } else if (args[0].equals("sell")) {
                    sell((Player) sender, Double.parseDouble(args[1]));
                } else {
                    buy((Player) sender, args[1]);
                }
                return true;
            }
        });
    }

    private void sell(Player player, double price) {
        ItemStack hand = player.getItemInHand();
        if (hand == null || hand.getType() == Material.AIR) {
            player.sendMessage(ChatColor.RED + "Hold the item you want to sell.");
            return;
        }
        ItemSellEvent event = new ItemSellEvent(player, hand.clone(), price);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        player.setItemInHand(null);
        listings.add(new Listing(player.getUniqueId(), hand, price));
        player.sendMessage(ChatColor.GREEN + "You listed " + hand.getAmount() + " " + hand.getType() + " for $" + price + ".");
    }

    private void buy(Player player, String sellerName) {
        Listing listing = null;
        for (Listing candidate : listings) {
            OfflinePlayer seller = Bukkit.getOfflinePlayer(candidate.getWhoListed());
            if (listing == null && sellerName.equalsIgnoreCase(seller.getName()) && !candidate.getWhoListed().equals(player.getUniqueId())) {
                listing = candidate;
            }
        }
        RegisteredServiceProvider<Economy> provider = getServer().getServicesManager().getRegistration(Economy.class);
        if (listing == null || provider == null) {
            player.sendMessage(ChatColor.RED + sellerName + " has nothing listed.");
            return;
        }
        PurchaseListingEvent event = new PurchaseListingEvent(player, listing);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        if (!provider.getProvider().withdrawPlayer(player, listing.getPrice()).transactionSuccess()) {
            player.sendMessage(ChatColor.RED + "You cannot afford this listing.");
            return;
        }
        listings.remove(listing);
        provider.getProvider().depositPlayer(Bukkit.getOfflinePlayer(listing.getWhoListed()), listing.getPrice());
        player.getInventory().addItem(listing.getItem());
        player.sendMessage(ChatColor.GREEN + "You bought " + listing.getItem().getType() + " from " + sellerName + " for $" + listing.getPrice() + ".");
    }
}
