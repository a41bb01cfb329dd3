/*
 * Mob coin module that loads its shop from config into categories (TransferType) and purchasable
 * entries (TransferItem). It also registers commands, listeners and placeholders, and writes each
 * category's current listing to a data file on disable. loadConfig runs its steps in a fixed
 * order, and onEnable calls it before registering commands and listeners. The category list is
 * static, so every instance and any caller of getTypeList share it. The coin item is built lazily
 * on first use and then cached.
 */
package net.syneren.common.modules.modules.mobcoins;

import com.google.common.collect.Lists;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.mobcoins.commands.HeadsCommand;
import net.syneren.common.modules.modules.mobcoins.commands.MobAdminCommand;
import net.syneren.common.modules.modules.mobcoins.commands.MobCoinsAdminCommand;
import net.syneren.common.modules.modules.mobcoins.commands.MobCoinsCommand;
import net.syneren.common.modules.modules.mobcoins.commands.TransferCommand;
import net.syneren.common.modules.modules.mobcoins.listeners.HologramHandler;
import net.syneren.common.modules.modules.mobcoins.listeners.MobDeathEvent;
import net.syneren.common.modules.modules.mobcoins.listeners.RightClickEvent;
import net.syneren.common.modules.modules.mobcoins.objects.TransferDummyItem;
import net.syneren.common.modules.modules.mobcoins.objects.TransferItem;
import net.syneren.common.modules.modules.mobcoins.objects.TransferType;
import net.syneren.common.placeholders.SynerenPlaceholderResult;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

@Getter
public class MobCoins extends CommonModule {

    /**
     * Static and shared by every instance; loadTypeList clears and refills it, so a reload
     * replaces the previous categories rather than adding to them.
     */
    private final static List<TransferType> typeList = Lists.newArrayList();

    /**
     * Every item that passed validation, including items of fixed-item categories, which are not
     * added to their category's pool.
     */
    private final List<TransferItem> itemList = Lists.newArrayList();
    private List<String> amountLore = Lists.newArrayList();
    /**
     * Lore template lines from icons.lore; getDefaultLore returns a filtered copy, so this list
     * itself is never changed per item.
     */
    private List<String> defaultLore = Lists.newArrayList();
    private List<String> defaultAmountLore = Lists.newArrayList();
    /**
     * Global dummy entries from shop.dummy-items; loadDummies replaces this reference on each
     * load.
     */
    private List<TransferDummyItem> dummyItemList = Lists.newArrayList();
    @Setter
    private MobCoinSellAll transferAll;
    private HologramHandler hologramHandler;

    /**
     * Set only inside getCoin, when it is still null; loadConfig does not reset it, so after a
     * reload the coin keeps the look it was first built with.
     */
    private ItemBuilder coinBuilder;

    /**
     * Static flag, set true as the last step of onEnable and false as the first step of onDisable.
     */
    public static boolean ENABLED;

    /**
     * Global default for a category's fixed-items flag; loadTypeList reads it per category, so it
     * must be loaded first.
     */
    private boolean fixedItems = false;
    private String headsTitle;

    @Override
    public ModuleConfig setupConfig() {
        return new MobCoinsConfig(this);
    }

    @Override
    public MobcoinsStatistics registerStatistic() {
        return new MobcoinsStatistics();
    }

    @Override
    public void onEnable() {
        // Config is loaded before commands and listeners are built, so the category and item lists
        // are already filled when they are created.
        loadConfig();

        // The transfer and heads commands are optional; each is registered unless its disable key
        // reads true.
        if (!getConfig().getBoolean("disable-transfer-command")) registerCommand(new TransferCommand(this));

        registerCommand(new MobCoinsCommand(this));
        if (!getConfig().getBoolean("disable-heads-command")) registerCommand(new HeadsCommand(this));
        registerCommand(new MobCoinsAdminCommand(this));
        registerCommand(new MobAdminCommand(this));

        registerListener(new RightClickEvent(this));
        registerListener(new MobDeathEvent(this));

        log("enabled");

        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;

        // Hologram placeholders are removed before save writes the active listings to disk.
        if (hologramHandler != null) hologramHandler.unregisterPlaceholders(this);

        save();
    }

    private void unregisterPlaceholders() {
        if (hologramHandler != null) hologramHandler.unregisterPlaceholders(this);
    }

    private void registerPlaceholders() {

        // Hologram placeholders are added only when HolographicDisplays is enabled and the server
        // version name contains v1_8. Throwable is caught so that linkage errors from an
        // incompatible plugin version are logged instead of breaking the load.
        if (Bukkit.getPluginManager().isPluginEnabled("HolographicDisplays") && NMSVersion.getCurrent().name().contains("v1_8")) {

            try {

                hologramHandler = new HologramHandler();
                hologramHandler.registerPlaceholders(this);

            } catch (Throwable ignored) {

                error("Invalid HolographicsDisplays version to support MobCoins hologram");
            }
        }

        // One cooldown placeholder is registered per rotating category, named "mobcoins-cooldown:"
        // plus the lowercased category name; for example, "Weekly" gives
        // "mobcoins-cooldown:weekly". Fixed-item categories are skipped, since they need no reset
        // time.
        for (TransferType type : MobCoins.getTypeList()) {

            if (type.isFixedItems()) continue;

            Core.getPlaceholders().registerPlaceholder("mobcoins-cooldown:" + type.getName().toLowerCase(), new SynerenPlaceholderResult<Member>() {
                @Override
                public String getResult(Member member) {
                    // The result comes from the category alone; the member argument is not used.
                    return type.placeholder(MobCoins.this);
                }

                @Override
                public Class<Member> getType() {
                    return Member.class;
                }
            });

        }

    }

    @Override
    public void loadConfig() {
        // fixedItems is read first because loadTypeList falls back to it. Categories must load
        // before items, because loadItems resolves each item's category by name. createOrGetItems
        // runs after both, since it fills listings from the category pools.
        fixedItems = getConfig().getBoolean("settings.fixed-items", false);
        headsTitle = getConfig().getString("heads-title", "Head Shop");

        defaultLore = getConfig().getStringList("icons.lore");
        defaultAmountLore = getConfig().getStringList("icons.lore-amounts");
        amountLore = getConfig().getStringList("icons.amount");
        loadDummies();

        loadTypeList();

        loadItems(this);

        createOrGetItems();

        // Hologram placeholders from the previous load are removed before being registered again;
        // the cooldown placeholders are registered again without being removed first.
        unregisterPlaceholders();
        registerPlaceholders();
    }

    private void loadTypeList() {
        typeList.clear();
        // The shop.types section must exist, because getKeys is called on it directly.
        for (String s : getConfig().getConfigurationSection("shop.types").getKeys(false)) {

            TransferType type = new TransferType();

            // Per-category keys fall back to global ones: fixed-items falls back to
            // settings.fixed-items, title to shop.title, and rows to shop.rows and then 6.
            type.setFixedItems(getConfig().getBoolean("shop.types." + s + ".fixed-items", fixedItems));
            type.setTitle(getConfig().getString("shop.types." + s + ".title", getConfig().getString("shop.title")));
            type.setRows(getConfig().getInt("shop.types." + s + ".rows", getConfig().getInt("shop.rows", 6)));
            type.setKey(s);

            String name = getConfig().getString("shop.types." + s + ".name");

            // A category without a name is logged and dropped entirely, even though some of its
            // fields were already set.
            if (name == null) {
                error("Can not find name of type " + s);
                continue;
            }
            type.setName(name);

            // A missing reset-time reads as 0; rotating categories are rejected on 0, while
            // fixed-item categories keep 0.
            long resetTime = getConfig().getLong("shop.types." + s + ".reset-time");

            if (!type.isFixedItems()) {

                if (resetTime == 0) {
                    error("Can not find reset time of type " + s);
                    continue;
                }
            }
            type.setResetTime(resetTime);

            // Currency is set only when the key exists. Uppercasing with Locale.ROOT makes the
            // match case-insensitive ("mobcoins" gives MOBCOINS) without locale-specific letter
            // mapping, and unknown names fall back to MOBCOINS.
            if (getConfig().contains("shop.types." + s + ".currency")) {

                try {
                    type.setCurrency(TransferCurrency.valueOf(getConfig().getString("shop.types." + s + ".currency").toUpperCase(Locale.ROOT)));
                } catch (IllegalArgumentException ex) {
                    type.setCurrency(TransferCurrency.MOBCOINS);
                }
            }

            List<Integer> slots = getConfig().getIntegerList("shop.types." + s + ".slots");

            if (slots == null || slots.isEmpty()) {
                error("Can not find any slots of type " + s);
                continue;
            }

            type.setSlots(slots);
            // Category-specific dummy entries come from that category's own dummy-items section;
            // an empty list results when the section is absent.
            type.setDummyItemList(selectDummies("shop.types." + s + ".dummy-items"));

            typeList.add(type);
        }
    }

    private void loadItems(MobCoins mobCoins) {

        itemList.clear();

        // Each item must pass every required check: category, price, commands, chance (rotating
        // categories only) and amount. The first failure logs an error and skips the item.
        for (String s : getConfig().getConfigurationSection("shop.items").getKeys(false)) {

            TransferItem item = new TransferItem();
            item.setKey(s);

            // The item's type value is matched against category names, not category keys, ignoring
            // case; "weekly" finds a category named "Weekly".
            TransferType type = getTransferItemType(getConfig().getString("shop.items." + s + ".type"));

            if (type == null) {
                error("Can not find type of item " + s);
                continue;
            }
            item.setType(type);

            int price = getConfig().getInt("shop.items." + s + ".price");

            // A price of 0 counts as missing, so an item priced at 0 cannot be configured.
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

            List<Integer> amounts = getConfig().getIntegerList("shop.items." + s + ".amounts");

            debug(() -> "Amounts: " + amounts);

            // Amounts are set only when the list is non-empty; otherwise the item keeps whatever
            // TransferItem holds by default.
            if (amounts != null && !amounts.isEmpty()) item.setAvailableAmounts(amounts);

            // Rotating categories need a non-zero chance for each item, while items in fixed-item
            // categories always get 100.
            if (!type.isFixedItems()) {

                double chance = getConfig().getInt("shop.items." + s + ".chance");

                if (chance == 0) {
                    error("Can not find chance of item " + s);
                    continue;
                }

                item.setChance(chance);
            } else {
                item.setChance(100);
            }

            String material = getConfig().getString("shop.items." + s + ".material");
            item.setMaterial(material);

            int amount = getConfig().getInt("shop.items." + s + ".amount");

            if (amount == 0) {
                error("Can not find amount of item " + s);
                continue;
            }

            item.setAmount(amount);
            // The slot defaults to -1 when absent, as does maxPurchasesEachListing; getDefaultLore
            // treats -1 as having no stock line.
            item.setSlot(getConfig().getInt("shop.items." + s + ".slot", -1));
            String playerhead = getConfig().getString("shop.items." + s + ".playerhead");
            if (playerhead != null && !playerhead.isEmpty()) item.setPlayerhead(playerhead);
            String name = getConfig().getString("shop.items." + s + ".name");
            item.setName(name);
            List<String> lore = getConfig().getStringList("shop.items." + s + ".lore");
            item.setLore(lore);

            int maxPurchasesEachListing = getConfig().getInt("shop.items." + s + ".maxPurchasesEachListing", -1);
            item.setMaxPurchasesEachListing(maxPurchasesEachListing);

            String voucher = getConfig().getString("shop.items." + s + ".voucher");
            item.setVoucher(voucher);

            // Only rotating categories receive the item into their selection pool; every valid
            // item still goes into itemList.
            if (!type.isFixedItems()) type.addItem(item);
            itemList.add(item);

        }
    }

    private void loadDummies() {
        dummyItemList.clear();
        // The old list is emptied before the reference is replaced with the newly parsed one.
        dummyItemList = selectDummies("shop.dummy-items");
    }

    /**
     * Parses dummy entries under the given path; a missing section yields an empty list. Slot,
     * amount, material and name are required, and a slot or amount of 0 counts as missing, so slot
     * 0 cannot be used.
     */
    private List<TransferDummyItem> selectDummies(String incomingPath) {
        List<TransferDummyItem> transferDummyItems = new ArrayList<>();

        ConfigurationSection section = getConfig().getConfigurationSection(incomingPath);
        if (section == null) return transferDummyItems;

        for (String s : section.getKeys(false)) {

            TransferDummyItem dummy = new TransferDummyItem();
            dummy.setKey(s);

            String path = incomingPath + ".";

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

            List<String> lore = getConfig().getStringList(path + s + ".lore");
            dummy.setLore(lore);

            transferDummyItems.add(dummy);
        }

        return transferDummyItems;
    }

    /**
     * Each category's active listing is cleared before createOrGet fills it again from that
     * category.
     */
    private void createOrGetItems() {
        for (TransferType type : MobCoins.getTypeList()) {
            type.getActiveItems().clear();
            type.createOrGet(this);
        }
    }

    /**
     * Writes to the file "mobcoins" in the data folder, creating it if needed and returning early
     * if creation fails. Under each category key it stores the reset timestamp and one
     * "slot,itemKey,purchases" string per active entry; for example, slot 13 holding item
     * "diamond" bought twice gives "13,diamond,2".
     */
    private void save() {

        File dataFile = DataFolder.get().toPath().resolve("mobcoins").toFile();

        if (!dataFile.exists()) {
            try {
                dataFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Can not make mobcoins data file.");
                return;
            }
        }

        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);

        for (TransferType type : MobCoins.getTypeList()) {

            List<String> items = Lists.newArrayList();

            for (Map.Entry<Integer, TransferItem> entry : type.getActiveItems().entrySet()) {
                int slot = entry.getKey();
                TransferItem item = entry.getValue();
                items.add(slot + "," + item.getKey() + "," + item.getPurchases());
            }
            yaml.set(type.getKey() + ".timestamp", type.getResetTimestamp());
            yaml.set(type.getKey() + ".items", items);
        }

        try {
            yaml.save(dataFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first category whose name matches ignoring case, or null when none matches; a
     * null name also gives null, since equalsIgnoreCase(null) is false.
     */
    private TransferType getTransferItemType(String name) {
        return getTypeList()
                .stream()
                .filter(t ->
                        t.getName().equalsIgnoreCase(name))
                .findAny()
                .orElse(null);
    }

    /**
     * Resolves the material through the Essentials item database first; any exception falls back
     * to Material.valueOf on the same string. If that also throws, coinBuilder stays null and the
     * exception reaches the caller. The amount is applied to clone() rather than to the cached
     * builder.
     */
    public ItemStack getCoin(int amount) {
        if (coinBuilder == null) {
            try {
                coinBuilder = new ItemBuilder(EssAPI.getEss().getItemDb().get(getConfig().getString("coin.material")));
            } catch (Exception e) {
                coinBuilder = new ItemBuilder(Material.valueOf(getConfig().getString("coin.material")));
            }
            coinBuilder.setName(getConfig().getString("coin.name"));
            coinBuilder.setLore(getConfig().getStringList("coin.lore"));
        }
        return coinBuilder.clone().setAmount(amount).toItemStack();
    }

    public MobCoinsMember getTarget(String target) {
        return Members.getMember(target, MobCoinsMember.class);
    }

    /**
     * Works on a copy of the template. A line is dropped when its stripped, recolored, lowercased
     * text contains "stock" and the item has no per-listing limit (-1); for example, "&7Stock:
     * %stock%" is removed for an unlimited item.
     */
    public List<String> getDefaultLore(TransferItem item) {
        List<String> defaultLore = new ArrayList<>(this.defaultLore);
        defaultLore.removeIf(s -> Util.color(Util.strip(s)).toLowerCase().contains("stock") && item.getMaxPurchasesEachListing() == -1);
        return defaultLore;
    }

    public List<String> getDefaultAmountLore(TransferItem item) {
        // Same stock-line filtering as getDefaultLore, applied to a copy of the amount lore
        // template.
        List<String> defaultLore = new ArrayList<>(defaultAmountLore);
        defaultLore.removeIf(s -> Util.color(Util.strip(s)).toLowerCase().contains("stock") && item.getMaxPurchasesEachListing() == -1);
        return defaultLore;
    }

    /**
     * Returns the shared static list itself, so callers see every change loadTypeList makes.
     */
    public static List<TransferType> getTypeList() {
        return typeList;
    }
}
