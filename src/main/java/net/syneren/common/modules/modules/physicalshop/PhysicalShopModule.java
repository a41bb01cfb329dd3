/*
 * Loads the physical shops under the "shops" config key into an in-memory list. For each shop item
 * it resolves a displayed item and a payment item from one of several sources: a chestshop coin, a
 * fragment, a mine suit currency, a voucher, a mob suit helmet, or a plain config item. onEnable
 * creates and loads the trade data, registers the listener and the admin command, and then builds
 * the shops. onDisable saves the trade data. loadConfig clears and refills the same list that
 * getShops returns, and the settings and member data classes are handed to the framework through
 * the register methods.
 */
package net.syneren.common.modules.modules.physicalshop;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.core.MemberData;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.ModuleConfigSettings;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.chestshop.ChestShopModule;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.minesuit.MineSuit;
import net.syneren.common.modules.modules.minesuit.MineSuitModule;
import net.syneren.common.modules.modules.mobsuits.Mobsuit;
import net.syneren.common.modules.modules.mobsuits.MobsuitsModule;
import net.syneren.common.modules.modules.physicalshop.config.PhysicalShopConfig;
import net.syneren.common.modules.modules.physicalshop.config.PhysicalShopSettings;
import net.syneren.common.modules.modules.physicalshop.listener.PhysicalShopCommandListener;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShop;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShopItem;
import net.syneren.common.modules.modules.physicalshop.model.PhysicalShopMemberData;
import net.syneren.common.modules.modules.physicalshop.trader.PhysicalShopTrade;
import net.syneren.common.modules.modules.physicalshop.trader.PhysicalShopTradeData;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.mob.MobType;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.inventory.ItemStack;

public class PhysicalShopModule extends CommonModule {

    /**
     * Shared list returned by getShops. loadConfig clears and refills this same instance instead
     * of replacing it, so references held elsewhere see each new load.
     */
    private final List<PhysicalShop> shops = new ArrayList<>();

    /**
     * Assigned only in onEnable, so onDisable depends on onEnable having run first.
     */
    private PhysicalShopTradeData data;

    @Override
    public ModuleConfig setupConfig() {
        return new PhysicalShopConfig(this);
    }

    @Override
    public void onEnable() {
        // Trade data is created and loaded before the listener and command are registered, so
        // getData already returns loaded data when they are wired up.
        data = new PhysicalShopTradeData();
        data.load();

        registerListener(new PhysicalShopCommandListener(this));
        registerCommand(new PhysicalShopModuleCommand(this));
        // Shops are built last, so getShops stays empty until this call finishes.
        loadConfig();
    }

    @Override
    public void onDisable() {
        data.save();
    }

    @Override
    public void loadConfig() {
        // Clearing first makes repeated calls replace the shops rather than append duplicates.
        shops.clear();
        // These counters feed only the log line. A shop that throws ConfigItemNotFoundException is
        // neither counted nor added.
        int totalShops = 0;
        int totalItems = 0;

        // Each top-level key under "shops" is one shop. The section must exist, and
        // PhysicalShopConfig adds a default one when it is absent.
        for (String type : getConfig().getConfigurationSection("shops").getKeys(false)) {
            // The trailing dot lets keys be appended directly, e.g. type "special" gives
            // "shops.special.name".
            String path = "shops." + type + ".";
            PhysicalShop shop = new PhysicalShop();


            try {
                shop.setName(getConfigString(path, "name"));
                // The open command falls back to null when absent, which the list subcommand then
                // prints as "null".
                shop.setOpenCommand(getConfig().getString(path + "open-command", null));
                shop.setAvailableAt(getConfig().getString(path + "available-at"));

                if (getConfig().contains(path + "items")) {
                    for (String i : getConfig().getConfigurationSection("shops." + type + ".items").getKeys(false)) {
                        PhysicalShopItem item = new PhysicalShopItem();

                        item.setKey(i);
                        // A missing buyPrice or sellPrice becomes -1 rather than 0, so absence
                        // stays distinct from a configured 0 such as the default sellPrice.
                        item.setBuyPrice(getConfig().getInt("shops." + type + ".items." + i + ".buyPrice", -1));
                        item.setSellPrice(getConfig().getInt("shops." + type + ".items." + i + ".sellPrice", -1));
                        // The displayed item and the payment item go through the same resolver
                        // with type names "item" and "buyItem". Either may come back null after an
                        // error is logged.
                        item.setItem(getFragmentOrItem(item, "shops." + type + ".items." + i, "item", i));
                        item.setBuyItem(getFragmentOrItem(item, "shops." + type + ".items." + i, "buyItem", i));
                        // Commands are read from inside the item subsection, not beside it.
                        item.setCommands(getConfig().getStringList("shops." + type + ".items." + i + ".item.commands"));

                        // Only the displayed item is required; an item whose buyItem resolved to
                        // null is still added.
                        if (item.getItem() != null) {
                            shop.getItems().add(item);
                            totalItems++;
                        } else {
                            error("Can not add item to shop without an actual item.");
                        }
                    }
                }

                if (getConfig().contains(path + "dummy-items")) {
                    for (String key : getConfig().getConfigurationSection(path + "dummy-items").getKeys(false)) {
                        // Each key under dummy-items becomes its own ConfigItem read from that
                        // section.
                        shop.getDummyItems()
                                .add(new ConfigItem(getConfig().getConfigurationSection(path + "dummy-items"), key));
                    }
                }

                // A trade is built only when the section exists and enabled is true. getBoolean
                // returns false when the key is missing.
                if (getConfig().contains(path + "trade") && getConfig().getBoolean(path + "trade.enabled")) {
                    PhysicalShopTrade trade = new PhysicalShopTrade(shop,
                            getConfig().getInt(path + "trade.items"),
                            getConfig().getIntegerList(path + "trade.slots").toArray(new Integer[0]));
                    shop.setTrade(trade);
                }

                shops.add(shop);
                totalShops++;
            } catch (ConfigItemNotFoundException e) {
                // A failing shop is skipped and the loop moves on to the next shop.
                e.printStackTrace();
            }
        }

        // With the default config this logs "Loaded 1 with a total of 1 items."
        log("Loaded " + totalShops + " with a total of " + totalItems + " items.");
    }

    /**
     * Checks the sources under path.type in a fixed order: chestshop, fragment, minesuit, voucher,
     * mobsuit, and otherwise a plain config item. The first key present wins. A disabled module or
     * an unknown id logs an error and returns null. The fragment and voucher branches also record
     * their id on the shop item.
     */
    private ItemStack getFragmentOrItem(PhysicalShopItem item, String path, String type, String i) {
        // Modules are looked up on every call and may be null, hence the null checks before each
        // use.
        ChestShopModule chestShopModule = Core.getModuleManager().get(ChestShopModule.class);
        FragmentsModule fragmentsModule = Core.getModuleManager().get(FragmentsModule.class);
        MobsuitsModule mobSuitModule = Core.getModuleManager().get(MobsuitsModule.class);
        MineSuitModule mineSuitModule = Core.getModuleManager().get(MineSuitModule.class);


        if (getConfig().contains(path + "." + type + ".chestshop")) {
            if (chestShopModule != null && chestShopModule.isEnabled()) {
                // The chestshop value is read as minutes and converted to milliseconds, e.g. 30
                // becomes 1,800,000 passed to getCoin.
                return chestShopModule.getChestShopCoinHandler().getCoin(TimeUnit.MINUTES.toMillis(getConfig().getInt(path + "." + type + ".chestshop")));
            } else {
                error("Shop item " + i + " is using chestshop module but the module is disabled.");
                return null;
            }
        } else if (getConfig().contains(path + "." + type + ".fragment")) {
            if (fragmentsModule != null && fragmentsModule.isEnabled()) {
                Fragment byName = fragmentsModule.getByName(getConfig().getString(path + "." + type + ".fragment"));
                if (byName == null) {
                    error("Shop item " + i + " is using fragment but that fragment does not exist");
                    return null;
                }
                // The fragment's name is stored on the shop item before its cached stack is
                // returned.
                item.setBuyItemFragment(byName.getName());
                return byName.getCachedFragment();
            } else {
                error("Shop item " + i + " is using fragment module but the module is disabled.");
                return null;
            }
        } else if (getConfig().contains(path + "." + type + ".minesuit")) {
            if (mineSuitModule != null && mineSuitModule.isEnabled()) {
                MineSuit fromId = mineSuitModule.getFromId(getConfig().getString(path + "." + type + ".minesuit"));
                if (fromId == null) {
                    error("Shop item " + i + " is using minesuit but that minesuit does not exist");
                    return null;
                }
                // Returns a clone, so changes to the returned stack do not touch the suit's
                // currency item.
                return fromId.getCurrency().clone();
            } else {
                error("Shop item " + i + " is using minesuit module but the module is disabled.");
                return null;
            }
        } else if (getConfig().contains(path + "." + type + ".voucher")) {
            // The voucher lookup is not guarded by a module check. Any exception thrown while
            // fetching or copying the voucher lands in the catch.
            try {
                Voucher voucher = JartexVouchersPlugin.getPlugin().getVoucher(getConfig().getString(path + "." + type + ".voucher"));
                return new ItemBuilder(voucher.getItem().clone()).toItemStack();
            } catch (Exception e) {
                // On failure the raw voucher id is stored as the item voucher when type is "item"
                // (case-insensitive), otherwise as the buy voucher. The id stays on the shop item
                // even though null is returned.
                if (type.equalsIgnoreCase("item")) {
                    item.setItemVoucher(getConfig().getString(path + "." + type + ".voucher"));
                } else {
                    item.setBuyVoucher(getConfig().getString(path + "." + type + ".voucher"));
                }
                error("Shop item " + i + " is using voucher but that voucher type does not exist, we will retry in case the plugin did not enable yet.");
                return null;
            }
        } else if (getConfig().contains(path + "." + type + ".mobsuit")) {
            if (mobSuitModule != null && mobSuitModule.isEnabled()) {
                try {
                    // MobType.valueOf needs the exact constant name, and an unknown name throws
                    // IllegalArgumentException. The helmet is renamed to the mob type's color,
                    // "&l", its display name and " Mob Suit".
                    Mobsuit suitByMobType = mobSuitModule.getSuitByMobType(MobType.valueOf(getConfig().getString(path + "." + type + ".mobsuit")));
                    return new ItemBuilder(suitByMobType.getPlainHelmet().toItemStack().clone()).setName(suitByMobType.getMobType().getColor() + "&l" + suitByMobType.getMobType().getDisplayName() + " Mob Suit").toItemStack();
                } catch (IllegalArgumentException e) {
                    error("Shop item " + i + " is using mobsuit but that mobtype does not exist");
                    return null;
                }
            } else {
                error("Shop item " + i + " is using mobsuit module but the module is disabled.");
                return null;
            }
        } else {
            // With no special key present, the whole path.type section is read as a config item,
            // e.g. "item" under "shops.special.items.1".
            return ItemBuilder.of(new ConfigItem(getConfig().getConfigurationSection(path), type)).toItemStack();
        }
    }

    /**
     * The type is a lore format key such as "item", "itemBuyGUI" or "itemSellGUI". An unknown key
     * returns a fresh empty list, which is not stored in the map.
     */
    public List<String> getItemLore(String type) {
        return getSettings(PhysicalShopSettings.class).getItemLores().getOrDefault(type, new ArrayList<>());
    }

    @Override
    public Class<? extends MemberData> registerMemberData() {
        return PhysicalShopMemberData.class;
    }

    @Override
    public ModuleConfigSettings<?> registerSettings() {
        return new PhysicalShopSettings(this);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<PhysicalShop> getShops() {
        return shops;
    }

    public PhysicalShopTradeData getData() {
        return data;
    }
}
