/*
 * Loads sellwand settings into two collections that the rest of the module reads: wand definitions
 * built by reflection from the wands config section, and a price table keyed by item. onEnable
 * registers the command and listener and then calls loadConfig, which clears both collections
 * first and so can be called again to reload. Prices come first from config strings and then from
 * shop listings, and the first price seen for an item is kept. Later lookups match held stacks
 * against loaded wands and priced items.
 */
package net.syneren.common.modules.modules.sellwand;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.sellwand.model.AbstractWand;
import net.syneren.common.modules.modules.sellwand.model.WandType;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.Item;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SellwandModule extends CommonModule {

    /**
     * Keys are built with CustomItem.of(stack, true), and an equal key is never overwritten, so
     * config prices take priority over shop prices.
     */
    private final Map<CustomItem, Double> prices = new HashMap<>();
    /**
     * Holds one instance per recognised config key, in the section's key order; that order decides
     * which wand getWand and fromItem return first.
     */
    private final List<AbstractWand> wands = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new SellwandConfig(this);
    }

    @Override
    public void onEnable() {
        registerCommand(new SellwandCommand(this));
        registerListener(new SellwandListener(this));
        loadConfig();
    }

    @Override
    public SellwandStatistics registerStatistic() {
        return new SellwandStatistics();
    }

    @Override
    public void loadConfig() {
        // Clearing first makes a reload replace both collections rather than add to them.
        prices.clear();
        wands.clear();

        for (String s : getConfig().getConfigurationSection("wands").getKeys(false)) {
            String path = "wands." + s + ".";

            WandType wandType = WandType.fromConfigKey(s);
            // Keys that match no WandType are skipped without a message.
            if (wandType == null) continue;

            try {
                // This parameter list must match AbstractWand's constructor exactly; otherwise
                // NoSuchMethodException is thrown, its trace is printed and only that wand is
                // skipped.
                Constructor<?> constructor = wandType.getClazz().getConstructor(
                        SellwandModule.class,
                        String.class,
                        String.class,
                        String.class,
                        ConfigItem.class);
                AbstractWand wandInstance = (AbstractWand) constructor.newInstance(
                        this,
                        getConfig().getString(path + "name"),
                        getConfig().getString(path + "uses-lore"),
                        getConfig().getString(path + "multiplier-lore"),
                        new ConfigItem(getConfig().getConfigurationSection("wands." + s), "item")
                );

                wands.add(wandInstance);
            } catch (NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // Each entry is item:price; for example "diamond:12.5" splits into item "diamond" and
        // price 12.5. Anything after a second colon is ignored, and a bad number is caught and
        // logged for that entry only.
        for (String s : getConfig().getStringList("options.items")) {
            if (s.contains(":")) {
                String[] splitter = s.split(":");
                try {
                    String item = splitter[0];
                    double price = Double.parseDouble(splitter[1]);
                    ItemStack is = EssAPI.getItemStack(item);
                    // A null stack means the item name was not recognised, and the entry is
                    // dropped with no message.
                    if (is != null) {
                        CustomItem customItem = CustomItem.of(is, true);
                        if (!prices.containsKey(customItem)) {
                            prices.put(customItem, price);
                        }
                    }
                } catch (Exception e) {
                    error("Error for item " + s);
                }
            } else {
                error("Cannot find price for item " + s);
            }
        }

        // Shop items are added after config items, so a shop price never replaces one given in
        // options.items.
        int i = loadShopItems();

        if (i == 0) {
            log("Could not find any shop items, trying again in 30 seconds.");
            // 600 ticks is 30 seconds at the standard 20 ticks per second; the retry runs once and
            // its result is not checked again.
            Core.getScheduler().runTaskLater(this::loadShopItems, 600L);
        }

        // This count is taken before any delayed retry runs, so items added by the retry are not
        // included.
        log(prices.size() + " items loaded.");
    }

    /**
     * Adds sell prices from each shop named in options.shops and returns how many new keys it
     * added; items that already have a price are not counted.
     */
    private int loadShopItems() {
        int loaded = 0;
        for (String s : getConfig().getStringList("options.shops")) {
            // The first shop reached while the shop plugin is disabled logs an error and ends the
            // loop, so the remaining shops are not tried.
            if (Bukkit.getPluginManager().isPluginEnabled("ShopGUIPlus")) {
                try {
                    List<IShopItem> itemsForShop = Core.getHooksManager().getShopHook().getItemsForShop(s);
                    for (IShopItem item : itemsForShop) {
                        ItemStack is = item.getItemStack();
                        double price = item.getSellPrice();
                        // Only negative prices are rejected; a price of zero is accepted.
                        if (price < 0) {
                            Logger.log("Cannot add items with a sell price under zero. (" + item.getId() + ")");
                            continue;
                        }
                        try {
                            // Giving the stack the shop's colored display name makes the key match
                            // items that carry that name; if the method is absent at runtime, the
                            // stack keeps its own name.
                            if (item.getItemStackName() != null) {
                                ItemMeta meta = is.getItemMeta();
                                meta.setDisplayName(Util.color(item.getItemStackName()));
                                is.setItemMeta(meta);
                            }
                        } catch (NoSuchMethodError ignored) {
                        }
                        CustomItem customItem = CustomItem.of(is, true);
                        if (!prices.containsKey(customItem)) {
                            prices.put(customItem, price);
                            loaded++;
                        }
                    }
                } catch (Exception e) {
                    error("The shop '" + s + "' could not be loaded. (" + e.getMessage() + ")");
                    e.printStackTrace();
                }
            } else {
                error("The shop '" + s + "' could not be loaded because ShopGUIPlus is not installed.");
                break;
            }
        }
        if (loaded > 0) {
            log("Loaded " + loaded + " shop items.");
        }
        return loaded;
    }

    /**
     * Scans every priced key and returns the one equal to the given item, so callers can read its
     * price from getPrices, or returns null when none matches. The input is wrapped with the
     * one-argument CustomItem.of while keys use the two-argument form, so a match depends on how
     * CustomItem compares the two.
     */
    public CustomItem getCostItem(ItemStack item) {
        CustomItem customItem = CustomItem.of(item);
        for (CustomItem is : prices.keySet())
            if (customItem.equals(is)) return is;
        return null;
    }

    /**
     * Returns the first loaded wand that is an instance of clazz, cast to it, or null when no wand
     * of that type was configured.
     */
    public <T extends AbstractWand> T getWand(Class<T> clazz) {
        for (AbstractWand wand : wands) {
            if (clazz.isInstance(wand)) {
                return clazz.cast(wand);
            }
        }
        return null;
    }

    /**
     * Matches on material plus a case-insensitive display name against each wand's cached layout
     * and ignores lore and amount, so a wand with any number of remaining uses still matches;
     * returns null when nothing matches.
     */
    public AbstractWand fromItem(ItemStack stack) {
        for (AbstractWand wand : wands) {
            ItemStack layout = wand.getCachedWand();

            if (stack.getType() == layout.getType() &&
                    stack.getItemMeta().getDisplayName().equalsIgnoreCase(layout.getItemMeta().getDisplayName())) {
                return wand;
            }
        }
        return null;
    }

    /**
     * Same as the three-argument form with a multiplier of 1.
     */
    public ItemStack getSellwand(int uses, int amount) {
        return getSellwand(uses, amount, 1);
    }

    /**
     * Builds a stick named by a color that depends on server type, with lore showing formatted
     * uses and the multiplier, without using the configured wands.
     */
    public ItemStack getSellwand(int uses, int amount, double multiplier) {
        String color;
        if (Core.getType().equals(ServerType.PIKA)) {
            color = "&a";
        } else if (Core.getType() == ServerType.SNAP) {
            color = "&e";
        } else {
            color = "&6";
        }

        return Item.getItem(Material.STICK, amount, color + "&lSellwand", Arrays.asList(
                "&fUses remaining: &e" + Util.format(uses),
                "&fSell Multiplier: &e" + multiplier,
                "",
                "&eRight-click&f a chest with this wand",
                "&fto sell the contents inside."));
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect all later
     * lookups.
     */
    public Map<CustomItem, Double> getPrices() {
        return prices;
    }
}
