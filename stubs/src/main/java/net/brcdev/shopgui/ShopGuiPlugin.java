// Stand-in for the ShopGUIPlus plug-in: shops read from shops.yml, /shop buy|sell to trade through them.
package net.brcdev.shopgui;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import net.brcdev.shopgui.player.PlayerManager;
import net.brcdev.shopgui.shop.Shop;
import net.brcdev.shopgui.shop.ShopItem;
import net.brcdev.shopgui.shop.ShopManager;

public class ShopGuiPlugin extends JavaPlugin {

    private static ShopGuiPlugin instance;

    private final ShopManager shopManager = new ShopManager();
    private final PlayerManager playerManager = new PlayerManager();

    public static ShopGuiPlugin getInstance() {
        return instance;
    }

    @Override
    public void onLoad() {
        instance = this;
    }

    @Override
    public void onEnable() {
        shopManager.load(YamlConfiguration.loadConfiguration(new File(getDataFolder(), "shops.yml")));
        ((CraftServer) getServer()).getCommandMap().register(getName().toLowerCase(), new Command("shop") {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                if (sender instanceof Player) {
                    onShopCommand((Player) sender, args);
                }
                return true;
            }
        });
    }

    /** /shop lists the shops and their items; /shop buy|sell SHOP ITEM [QUANTITY] trades. */
    private void onShopCommand(Player player, String[] args) {
        // With fewer than three arguments this stub lists every shop and item in chat, unlike
        // ShopGUIPlus, whose /shop opens its shop menu.
        if (args.length < 3) {
            for (Shop shop : shopManager.getShops()) {
                player.sendMessage(ChatColor.GOLD + shop.getId() + ChatColor.GRAY + " (" + shop.getName() + ChatColor.GRAY + ")");
                for (ShopItem item : shop.<ShopItem>getShopItems()) {
                    player.sendMessage(ChatColor.GRAY + "  " + item.getId() + ": " + item.getItem().getAmount() + "x " + item.getItemStackName()
                            + " buy " + item.getBuyPrice() + " sell " + item.getSellPrice());
                }
            }
            return;
        }
        Shop shop = shopManager.getShopById(args[1]);
        ShopItem item = shop == null ? null : shop.getShopItem(args[2]);
        if (item == null || !(args[0].equalsIgnoreCase("buy") || args[0].equalsIgnoreCase("sell"))) {
            player.sendMessage(ChatColor.RED + "Usage: /shop buy|sell <shop> <item> [quantity]");
            return;
        }
        int quantity = 1;
        try {
            quantity = args.length > 3 ? Math.max(1, Integer.parseInt(args[3])) : 1;
        } catch (NumberFormatException ignored) {
        }
        ShopManager.ShopAction action = args[0].equalsIgnoreCase("buy") ? ShopManager.ShopAction.BUY : ShopManager.ShopAction.SELL;
        player.sendMessage(ChatColor.YELLOW + "Shop: " + shopManager.transact(player, item, action, quantity).name());
    }

    public ShopManager getShopManager() {
        return shopManager;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }
}
