/*
 * Loads the black market from its configuration into shop types, purchasable items and dummy
 * display items. It also registers the player and admin commands and a cooldown placeholder for
 * each type that does not use fixed items. loadConfig sets the order: dummies, then types, then
 * items, which need the loaded types to resolve their type name and join those types' pools. After
 * that, each type's active items are rebuilt and the placeholders are registered again. On
 * disable, each type's active slots, purchase counts and reset timestamps are written to a data
 * file named "blackmarket".
 */
package net.syneren.common.modules.modules.blackmarket;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.blackmarket.commands.BlackMarketAdminCommand;
import net.syneren.common.modules.modules.blackmarket.commands.BlackMarketCommand;
import net.syneren.common.modules.modules.blackmarket.listeners.HologramHandler;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketDummyItem;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketItem;
import net.syneren.common.modules.modules.blackmarket.objects.BlackMarketType;
import net.syneren.common.placeholders.SynerenPlaceholderResult;
import net.syneren.common.utils.config.ConfigHelper;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.requirements.SynerenRequirement;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class BlackMarketModule extends CommonModule {

    /**
     * The list is static, so every instance shares it and a reload replaces its contents for all
     * readers. loadTypeList clears it before refilling.
     */
    private static final List<BlackMarketType> typeList = Lists.newArrayList();
    /**
     * Holds every item that passed validation, including items of fixed-item types, which are not
     * added to their type's own pool.
     */
    private final List<BlackMarketItem<?, ?>> itemList = Lists.newArrayList();
    /**
     * Not final, because loadDummies replaces it with a new list on each load.
     */
    private List<BlackMarketDummyItem> dummyItemList = Lists.newArrayList();

    /**
     * Stays null unless HolographicDisplays was enabled when placeholders were registered, which
     * is why every use checks for null.
     */
    private HologramHandler hologramHandler;

    @Override
    public ModuleConfig setupConfig() {
        return new BlackMarketConfig(this);
    }

    @Override
    public void onEnable() {
        loadConfig();

        registerCommand(new BlackMarketCommand(this));
        registerCommand(new BlackMarketAdminCommand(this));

        log("enabled");
    }

    @Override
    public void onDisable() {
        if (hologramHandler != null) {
            hologramHandler.unregisterPlaceholders(this);
        }

        // Data is written to disk only here, on disable; no other path in this class saves it.
        save();
    }

    private void unregisterPlaceholders() {
        if (hologramHandler != null) {
            hologramHandler.unregisterPlaceholders(this);
        }
    }

    private void registerPlaceholders() {
        // A new handler is made only while the plugin is enabled; otherwise the previous
        // reference, if any, is kept.
        if (Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays")) {
            hologramHandler = new HologramHandler(this);
        }

        // Only types without fixed items get a placeholder, named "blackmarket-cooldown:" plus the
        // lowercased type name. For example, a type named "Normal" registers
        // "blackmarket-cooldown:normal". The result is worked out from the type on each request
        // and does not depend on the member.
        for (BlackMarketType type : getTypeList()) {
            if (!type.isFixedItems()) {
                Core.getPlaceholders().registerPlaceholder("blackmarket-cooldown:" + type.getName().toLowerCase(), new SynerenPlaceholderResult<Member>() {

                    @Override
                    public String getResult(Member member) {
                        return type.placeholder(BlackMarketModule.this);
                    }

                    @Override
                    public Class<Member> getType() {
                        return Member.class;
                    }
                });
            }
        }
    }

    @Override
    public void loadConfig() {
        loadDummies();
        loadTypeList();
        loadItems(this);
        createOrGetItems();

        // Removal goes through the current hologram handler, if one exists, before
        // registerPlaceholders may replace that handler.
        unregisterPlaceholders();
        registerPlaceholders();
    }

    private void loadTypeList() {
        typeList.clear();

        // A shop.types section is required; BlackMarketConfig writes one when the file has none.
        for (String s : getConfig().getConfigurationSection("shop.types").getKeys(false)) {
            BlackMarketType type = new BlackMarketType();

            // Each per-type setting falls back to a top-level key: fixed-items to the root
            // "fixed-items" (default false), title to shop.title, and rows to shop.rows (default
            // 6).
            type.setFixedItems(getConfig().getBoolean("shop.types." + s + ".fixed-items", getConfig().getBoolean("fixed-items", false)));

            type.setTitle(getConfig().getString("shop.types." + s + ".title", getConfig().getString("shop.title")));

            type.setRows(getConfig().getInt("shop.types." + s + ".rows", getConfig().getInt("shop.rows", 6)));

            // The key is set before validation, but the type joins the list only after every check
            // passes; a rejected type is dropped entirely.
            type.setKey(s);

            String name = getConfig().getString("shop.types." + s + ".name");
            if (name == null) {
                error("Can not find name of type " + s);
                continue;
            }
            type.setName(name);

            // getLong returns 0 for a missing key, so 0 means not set. Fixed-item types may leave
            // reset-time out and keep 0.
            long resetTime = getConfig().getLong("shop.types." + s + ".reset-time");
            if (!type.isFixedItems() && resetTime == 0L) {
                error("Can not find reset time of type " + s);
                continue;
            }
            type.setResetTime(resetTime);

            // Zero also means absent here, and in that case setResetStockTime is not called.
            long resetStockTime = getConfig().getLong("shop.types." + s + ".reset-stock-time");
            if (resetStockTime != 0) {
                type.setResetStockTime(resetStockTime);
            }

            List<Integer> slots = getConfig().getIntegerList("shop.types." + s + ".slots");
            if (slots == null || slots.isEmpty()) {
                error("Can not find any slots of type " + s);
                continue;
            }
            type.setSlots(slots);

            // Each type reads its own dummy-items subsection, and a type without one gets an empty
            // list.
            type.setDummyItemList(selectDummies("shop.types." + s + ".dummy-items"));
            typeList.add(type);
        }
    }

    private void loadItems(BlackMarketModule module) {
        itemList.clear();

        // A shop.items section is required in the same way.
        for (String s : getConfig().getConfigurationSection("shop.items").getKeys(false)) {
            try {
                String currency = getConfig().getString("shop.items." + s + ".currency");
                if (currency == null) {
                    error("No currency provided for inventory " + s);
                    continue;
                }

                // A currency name that cannot be resolved to a SynerenCurrency makes the item be
                // skipped.
                SynerenCurrency<? extends Member, ?> requirable = SynerenRequirement.getSynerenCurrencyByName(currency);
                if (requirable == null) {
                    error("No requirable provided for inventory " + s);
                    continue;
                }

                BlackMarketItem<?, ?> item = new BlackMarketItem<>(requirable);

                item.setKey(s);

                // The type is matched case-insensitively against each type's name field, not its
                // config key. For example, an item with type "NORMAL" matches type key "1" named
                // "normal". Types are already loaded by this point.
                BlackMarketType type = getTransferItemType(getConfig().getString("shop.items." + s + ".type"));
                if (type == null) {
                    error("Can not find type of item " + s);
                    continue;
                }
                item.setType(type);

                // A price of 0 cannot be told apart from a missing one, so it is rejected;
                // negative prices pass.
                int price = getConfig().getInt("shop.items." + s + ".price");
                if (price == 0) {
                    error("Can not find price of item " + s);
                    continue;
                }
                item.setPrice(price);

                List<String> commands = getConfig().getStringList("shop.items." + s + ".commands");
                if (commands == null || commands.isEmpty()) {
                    error("Can not find any commands of item " + s);
                    continue;
                }
                item.setCommands(commands);

                // Types without fixed items need a nonzero chance, while fixed-item types ignore
                // the config and always get 100.
                if (!type.isFixedItems()) {
                    // Chance is read as a double, so fractional chances in the config are kept.
                    double chance = getConfig().getDouble("shop.items." + s + ".chance");
                    if (chance == 0D) {
                        error("Can not find chance of item " + s);
                        continue;
                    }
                    item.setChance(chance);
                } else {
                    item.setChance(100D);
                }

                // Material and name are not checked, so a missing value is stored as null.
                String material = getConfig().getString("shop.items." + s + ".material");
                item.setMaterial(material);

                int amount = getConfig().getInt("shop.items." + s + ".amount");
                if (amount == 0) {
                    error("Can not find amount of item " + s);
                    continue;
                }
                item.setAmount(amount);

                // The slot is -1 when no slot is configured.
                item.setSlot(getConfig().getInt("shop.items." + s + ".slot", -1));

                String playerhead = getConfig().getString("shop.items." + s + ".playerhead");
                if (playerhead != null && !playerhead.isEmpty()) {
                    item.setPlayerhead(playerhead);
                }

                String name = getConfig().getString("shop.items." + s + ".name");
                item.setName(name);

                List<String> lore = getConfig().getStringList("shop.items." + s + ".lore");
                if (lore == null || lore.isEmpty()) {
                    error("Can not find any lore of item " + s);
                    continue;
                }
                item.setLore(lore);

                // The key is -1 when absent. It is camelCase, unlike the hyphenated keys used
                // elsewhere.
                int maxPurchasesEachListing = getConfig().getInt("shop.items." + s + ".maxPurchasesEachListing", -1);
                item.setMaxPurchasesEachListing(maxPurchasesEachListing);

                String voucher = getConfig().getString("shop.items." + s + ".voucher");
                item.setVoucher(voucher);

                // Only items of types without fixed items join the type's random pool; fixed-type
                // items live only in itemList.
                if (!type.isFixedItems()) {
                    type.addItem(item);
                }

                if (getConfig().get("shop.items." + s + ".placeholders") != null) {
                    ConfigurationSection section = getConfig().getConfigurationSection("shop.items." + s + ".placeholders");
                    item.setConfigPlaceholders(ConfigHelper.getPlaceholders(section));
                }

                itemList.add(item);
            } catch (ConfigItemNotFoundException e) {
                Logger.red(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private void loadDummies() {
        // The old list is emptied before it is replaced, so any reference handed out earlier by
        // getDummyItemList ends up empty rather than stale.
        dummyItemList.clear();
        dummyItemList = selectDummies("shop.dummy-items");
    }

    private List<BlackMarketDummyItem> selectDummies(String incomingPath) {
        List<BlackMarketDummyItem> blackMarketDummyItems = new ArrayList<>();
        ConfigurationSection section = getConfig().getConfigurationSection(incomingPath);

        // A missing section gives an empty list, never null.
        if (section == null) {
            return blackMarketDummyItems;
        }

        for (String s : section.getKeys(false)) {
            BlackMarketDummyItem dummy = new BlackMarketDummyItem();

            dummy.setKey(s);

            String path = incomingPath + ".";

            // 0 is treated as a missing slot, so a dummy cannot be placed in slot 0.
            int slot = getConfig().getInt(path + s + ".slot");
            if (slot == 0) {
                error("Can not find slot of dummy " + s);
                continue;
            }
            dummy.setSlot(slot);

            String material = getConfig().getString(path + s + ".material");
            if (material == null) {
                error("Can not find name of dummy " + s);
                continue;
            }
            dummy.setMaterial(material);

            int amount = getConfig().getInt(path + s + ".amount");
            if (amount == 0) {
                error("Can not find amount of dummy " + s);
                continue;
            }
            dummy.setAmount(amount);

            String name = getConfig().getString(path + s + ".name");
            if (name == null) {
                error("Can not find name of dummy " + s);
                continue;
            }
            dummy.setName(name);

            // Lore is optional for dummies, unlike items; getStringList gives an empty list when
            // it is absent.
            List<String> lore = getConfig().getStringList(path + s + ".lore");
            dummy.setLore(lore);

            blackMarketDummyItems.add(dummy);
        }

        return blackMarketDummyItems;
    }

    private void createOrGetItems() {
        for (BlackMarketType type : getTypeList()) {
            // Each type's active items are cleared before createOrGet, so every load starts from
            // an empty slot map.
            type.getActiveItems().clear();
            type.createOrGet(this);
        }
    }

    private void save() {
        // The file is named "blackmarket", with no extension, in the data folder. It is created if
        // missing, and if creation fails nothing is saved.
        File dataFile = DataFolder.get().toPath().resolve("blackmarket").toFile();

        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Can not make blackmarket data file.");
                return;
            }
        }

        // The existing file is loaded first, so keys for types that are no longer configured are
        // kept next to the updated ones.
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);

        for (BlackMarketType type : getTypeList()) {
            List<String> items = Lists.newArrayList();

            for (Map.Entry<Integer, BlackMarketItem<?, ?>> entry : type.getActiveItems().entrySet()) {
                int slot = entry.getKey();
                BlackMarketItem<?, ?> item = entry.getValue();

                // Each active slot is stored as "slot,itemKey,purchases". For example, slot 23
                // holding item "1" that was bought 4 times becomes "23,1,4".
                items.add(slot + "," + item.getKey() + "," + item.getPurchases());
            }

            // Entries are grouped under the type's config key, not its display name.
            yaml.set(type.getKey() + ".stock-timestamp", type.getResetStockTimestamp());
            yaml.set(type.getKey() + ".timestamp", type.getResetTimestamp());
            yaml.set(type.getKey() + ".items", items);
        }

        // A failed write is only printed; the method returns normally.
        try {
            yaml.save(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no type name matches, including when name is null, since
     * equalsIgnoreCase(null) is false.
     */
    private BlackMarketType getTransferItemType(final String name) {
        return getTypeList().stream()
                .filter(t -> t.getName().equalsIgnoreCase(name))
                .findAny()
                .orElse(null);
    }

    /**
     * Returns the live shared list, not a copy.
     */
    public static List<BlackMarketType> getTypeList() {
        return typeList;
    }

    /**
     * Returns the live list that loadItems clears and refills.
     */
    public List<BlackMarketItem<?, ?>> getItemList() {
        return itemList;
    }

    public List<BlackMarketDummyItem> getDummyItemList() {
        return dummyItemList;
    }
}
