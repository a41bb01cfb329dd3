/*
 * Keeps placed infinite chests in a concurrent map keyed by ChunkVector2Position, stores each one
 * as its own JSON file, and sells chest contents at sellwand prices less a configured tax
 * percentage. Enabling needs the hoppers and sellwand modules, routes the hoppers module's pickups
 * to DefaultHook or ItemStackerHook, and builds the selectable item set that gates both sell
 * paths. Timers save all chests and prune the activity map, and chests load from disk either at
 * once or when a named plugin enables. Both sell paths credit the member, update chest totals,
 * append an activity log entry and fire events.
 */
package net.syneren.common.modules.modules.infinitechest;

import com.cryptomorin.xseries.XMaterial;
import com.cryptomorin.xseries.XSound;
import com.google.common.collect.Maps;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.syneren.common.Core;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.customcrops.CustomCropsModule;
import net.syneren.common.modules.modules.customcrops.crop.loot.CropLootType;
import net.syneren.common.modules.modules.customcrops.events.PreCropBreakEvent;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.hoppers.listener.InfiniteChestHook;
import net.syneren.common.modules.modules.infinitechest.command.InfiniteChestActivityCommand;
import net.syneren.common.modules.modules.infinitechest.command.InfiniteChestAdminCommand;
import net.syneren.common.modules.modules.infinitechest.command.InfiniteChestCommand;
import net.syneren.common.modules.modules.infinitechest.events.InfiniteChestSoldEvent;
import net.syneren.common.modules.modules.infinitechest.hooks.DefaultHook;
import net.syneren.common.modules.modules.infinitechest.hooks.ItemSellHook;
import net.syneren.common.modules.modules.infinitechest.hooks.ItemStackerHook;
import net.syneren.common.modules.modules.infinitechest.listener.InfiniteChestListener;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChest;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestActivityLog;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestGUI;
import net.syneren.common.modules.modules.infinitechest.object.InfiniteChestItem;
import net.syneren.common.modules.modules.sellwand.SellwandModule;
import net.syneren.common.utils.ChunkPosition;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.ObjectSet;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.location.ChunkVector2Position;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;
import net.syneren.common.utils.time.Time;
import net.raldenix.grizzly.compatibility.shopguiplus.IShopItem;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ItemSpawnEvent;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InfiniteChestModule extends CommonModule {

    /**
     * Static flag other code can read. It is set true only as the last step of a successful
     * onEnable, so an early return on a missing dependency leaves it false, and onDisable clears
     * it before saving.
     */
    public static boolean ENABLED = false;

    private File infiniteChestsFolder;
    /**
     * Concurrent because the save timer iterates it on an asynchronous thread while lookups,
     * placement and removal change it. Each key holds one chest, so adding at an occupied position
     * replaces the previous chest.
     */
    private Map<ChunkVector2Position, InfiniteChest> infiniteChests = Maps.newConcurrentMap();
    /**
     * Entries are dropped by the 100-tick timer in onEnable whenever the mapped chest's
     * removeActivityLogReference returns true.
     */
    private Map<UUID, InfiniteChest> infiniteChestActivity = Maps.newConcurrentMap();

    /**
     * Rebuilt by loadSelectableItems; membership here is what isSelectableItem, and so both sell
     * paths, test.
     */
    private Set<CustomItem> selectableItems = new HashSet<>();
    private InfiniteChestGUI gui;
    /**
     * Anonymous implementation that overrides nothing, so only the interface's defaults apply
     * until it is replaced through the setter.
     */
    private InfiniteChestAPI infiniteChestAPI = new InfiniteChestAPI() {};

    private SellwandModule sellwandModule;
    private InfiniteChestSettings settings;
    /**
     * Null unless set through the setter; when set, each sale asks it, and a false answer leaves
     * that item out of the sale.
     */
    private ItemSellHook itemSellHook;

    @Override
    public ModuleConfig setupConfig() {
        return new InfiniteChestConfig(this);
    }

    @Override
    public void onEnable() {

        // Created before the dependency checks, so settings exist even when enabling stops early;
        // loadConfig relies on it being non-null.
        this.settings = new InfiniteChestSettings(this);

        getInfiniteChestsFolder().mkdirs();

        HoppersModule hoppersModule = Core.getModuleManager().get(HoppersModule.class);
        // Returning here skips listeners, commands, timers and chest loading entirely, and leaves
        // ENABLED false.
        if(hoppersModule == null || !hoppersModule.isEnabled()) {
            error("We depend on HoppersModule! Make sure that's enabled first!");
            return;
        }

        // Must be assigned before loadConfig, because selectable item filtering and both sell
        // paths read its price map.
        this.sellwandModule = Core.getModuleManager().get(SellwandModule.class);
        if(sellwandModule == null || !sellwandModule.isEnabled()) {
            error("We depend on Sellwand! Make sure that's enabled first!");
            return;
        }

        // One DefaultHook instance serves every delegating call below, while the Item-based
        // stacker call builds a new ItemStackerHook each time.
        DefaultHook hook = new DefaultHook(this);
        hoppersModule.setInfiniteChestHook(new InfiniteChestHook() {
            @Override
            public boolean handleInfiniteChestItemStacker(Item item, int stacked) {
                return new ItemStackerHook(InfiniteChestModule.this).handleInfiniteChestItemStacker(item, stacked);
            }

            @Override
            public boolean handleInfiniteChestDefault(ItemStack itemStack, ItemSpawnEvent inventoryPickupItemEvent) {
                return hook.handleInfiniteChestDefault(itemStack, inventoryPickupItemEvent);
            }

            @Override
            public boolean handleInfiniteChesCustomCrops(ItemStack itemStack, PreCropBreakEvent inventoryPickupItemEvent) {
                return hook.handleInfiniteChesCustomCrops(itemStack, inventoryPickupItemEvent);
            }

            @Override
            public Collection<ItemStack> handleInfiniteChestItemStacker(Location loc, Collection<ItemStack> items) {
                return hook.handleInfiniteChestItemStacker(loc, items);
            }

        });

        this.gui = new InfiniteChestGUI(this);

        // Runs only after settings and sellwandModule are assigned, since loadSelectableItems uses
        // the sellwand price map.
        loadConfig();
        registerListener(new InfiniteChestListener(this));
        registerCommand(new InfiniteChestAdminCommand(this));
        registerCommand(new InfiniteChestActivityCommand(this));
        registerCommand(new InfiniteChestCommand());

        // 6000 ticks is five minutes at Bukkit's 20 ticks per second; the first save happens after
        // one full interval, not at startup.
        registerTask(Core.getScheduler().runTaskTimerAsynchronously(this::saveAllInfiniteChests, 6000L, 6000L));

        // If a plugin named SynerenIslands is installed and not yet enabled, chest loading waits for
        // that plugin's PluginEnableEvent. If it never enables, no chests are loaded. Without it,
        // or once it is enabled, chests load right away.
        if(Bukkit.getPluginManager().getPlugin("SynerenIslands") != null && !Bukkit.getPluginManager().isPluginEnabled("SynerenIslands")) {
            // The plugin name is compared ignoring case, and enable events for every other plugin
            // are ignored.
            registerListener(new Listener() {
                            @EventHandler
                            public void onBoot(PluginEnableEvent e) {

                                if(e.getPlugin().getName().equalsIgnoreCase("SynerenIslands")) {
                                    loadAllInfiniteChests();
                                }
                            }
            });

        } else {
            loadAllInfiniteChests();
        }

        // Runs every 100 ticks, five seconds, off the main thread; removeIf on the concurrent
        // map's entry view removes matching entries while other threads may still add.
        Core.getScheduler().runTaskTimerAsynchronously(() -> {
            getInfiniteChestActivity().entrySet().removeIf(entry -> {
                InfiniteChest infiniteChest = entry.getValue();
                return infiniteChest.removeActivityLogReference();
            });
        }, 100L, 100L);

        log("enabled");

        ENABLED = true;

    }

    @Override
    public void onDisable() {
        // Clearing the flag first means readers of ENABLED see the module as off while the final
        // save runs on the calling thread rather than on the timer.
        ENABLED = false;
        saveAllInfiniteChests();
    }

    @Override
    public void loadConfig() {
        // Needs settings to be non-null, so it only works after onEnable has created them.
        this.settings.load();
        loadSelectableItems();
    }

    /**
     * Rebuilds the set from three sources in order: config item names resolved through EssAPI, a
     * head for each custom crop loot type when that module is enabled, and shop items. Config and
     * shop items are kept only if the sellwand price map holds them as a key, while crop heads are
     * added without that check. Clearing first means a reload drops items that vanished from their
     * source.
     */
    private void loadSelectableItems() {
        selectableItems.clear();

        for (String pickup : getConfig().getStringList("items")) {
            try {
                ItemStack item = EssAPI.getItemStack(pickup);
                if(item == null) {
                    error("Pickup  " + pickup + " not found for: " + pickup);
                    continue;
                }

                CustomItem customItem = CustomItem.of(item, true);
                if(!sellwandModule.getPrices().containsKey(customItem)) {
                    error("Pick up " + pickup + " is not registered in sellwand as sellable, so it is not added.");
                    continue;
                }

                getSelectableItems().add(customItem);
            } catch (Exception e) {
                error("Pickup  " + pickup + " not found for: " + pickup);
            }
        }

        CustomCropsModule customCropsModule = Core.getModuleManager().get(CustomCropsModule.class);
        if(customCropsModule != null && customCropsModule.isEnabled()) {
            int loot = 0;

            for (CropLootType value : customCropsModule.getCropLootTypes().values()) {
                // Each loot type becomes a player head with that type's display name and skin;
                // lookup is called only once those fields are set.
                CustomItem customItem = new CustomItem();
                customItem.setItem(XMaterial.PLAYER_HEAD.parseItem());
                customItem.setDisplayName(value.getName());
                customItem.setSkull(value.getSkin());
                customItem.lookup();
                selectableItems.add(customItem);
                loot++;
            }

            log("Loaded " + loot + " custom crops to the infinite chest.");
        }

        // When no shop item loads, a single retry is scheduled after 600 ticks, thirty seconds.
        // Its result is not checked again, and the size logged below does not include anything the
        // retry adds later.
        int i = loadShopItems();
        if(i == 0) {
            log("Could not find any shop items, trying again in 30 seconds.");
            Core.getScheduler().runTaskLater(this::loadShopItems, 600L);
        }

        log("Loaded " + getSelectableItems().size() + " sellable items.");
    }

    /**
     * Adds items from each configured shop name and returns how many were added across all shops.
     * An exception in one shop is logged and the loop moves on to the next shop. If the shop
     * plugin is not enabled, the error is logged for the current shop and the loop stops.
     */
    private int loadShopItems() {
        List<String> shops = getConfig().getStringList("shops");
        int loaded = 0;

        for (String s : shops) {
            if(Bukkit.getPluginManager().isPluginEnabled("ShopGUIPlus")) {
                try {

                    List<IShopItem> items = Core.getHooksManager().getShopHook().getItemsForShop(s);
                    for (IShopItem item : items) {
                        ItemStack is = item.getItemStack();
                        // The shop's own sell price is used only for the negative check below; the
                        // value paid on a sale comes from the sellwand price map.
                        double price = item.getSellPrice();
                        // Only negative prices are rejected; a price of exactly zero passes.
                        if(price < 0.00D) {
                            Logger.log("Cannot add items with a sell price under zero. (" + item.getId() + ")");
                            continue;
                        }

                        try {
                            // When the shop item has a name, it is applied colored to the stack
                            // before conversion, so the resulting CustomItem carries that name. If
                            // the method is absent at runtime, the NoSuchMethodError is swallowed
                            // and the stack keeps its own name.
                            if(item.getItemStackName() != null) {
                                ItemMeta meta = is.getItemMeta();
                                meta.setDisplayName(Util.color(item.getItemStackName()));
                                is.setItemMeta(meta);
                            }
                        } catch (NoSuchMethodError ignored) {
                        }

                        CustomItem customItem = CustomItem.of(is, true);
                        if(!sellwandModule.getPrices().containsKey(customItem)) {
                            error("Item " + customItem.getName() + " is not registered in sellwand as sellable, so it is not added.");
                            continue;
                        }

                        getSelectableItems().add(customItem);
                        loaded++;
                    }

                } catch (Exception e) {
                    error("The shop '" + s + "' could not be loaded because of an error. " + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                error("The shop '" + s + "' could not be loaded because ShopGUIPlus is not installed.");
                break;
            }
        }

        if(loaded > 0) {
            log("Loaded " + loaded + " shop items.");
        }

        return loaded;

    }

    /**
     * Writes each chest to a file named from its map key's toFileName plus .json, overwriting the
     * previous save. The counter rises before the write, so a chest whose write throws is still
     * counted in the log line; the exception is printed and the loop continues with the next
     * chest.
     */
    private void saveAllInfiniteChests() {

        long time = System.currentTimeMillis();
        int savedInfiniteChests = 0;

        for (Map.Entry<ChunkVector2Position, InfiniteChest> entry : infiniteChests.entrySet()) {

            ChunkVector2Position position = entry.getKey();
            InfiniteChest infiniteChest = entry.getValue();

            if(infiniteChest == null) continue;

            savedInfiniteChests++;
            try(OutputStreamWriter writer = IOUils.createWriter(new File(getInfiniteChestsFolder().getAbsolutePath() + File.separator + position.toFileName() + ".json"))) {
                GsonProvider.writeElement(writer, infiniteChest.serialize());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        log("Saved " + savedInfiniteChests + " infinite chests in " + (System.currentTimeMillis() - time) + " ms.");
    }

    /**
     * Reads every file in the folder regardless of extension, and keys each chest by its own
     * deserialized position, not by the file name. A file that fails to read or deserialize is
     * printed, skipped and not counted. The map is not cleared, so a chest at an already present
     * position replaces the earlier entry; a missing folder makes listFiles return null and
     * nothing loads.
     */
    private void loadAllInfiniteChests() {

        long time = System.currentTimeMillis();
        int loadedInfiniteChests = 0;
        File[] files = getInfiniteChestsFolder().listFiles();
        if(files != null) {
            for (File file : files) {
                try(InputStreamReader reader = IOUils.createReader(file);) {
                    JsonObject object = GsonProvider.readObject(reader);

                    InfiniteChest infiniteChest = InfiniteChest.deserialize(object);
                    loadedInfiniteChests++;

                    infiniteChests.put(infiniteChest.getPosition(), infiniteChest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        log("Loaded " + loadedInfiniteChests + " infinite chests in " + (System.currentTimeMillis() - time) + " ms.");
    }

    @Nullable
    public List<InfiniteChest> getBestChestForLazyLocation(LazyLocation location) {
        // The default radius of 8 scans a 17 by 17 square, 289 lookups.
        return getBestChestForLazyLocation(location, 8);
    }

    @Nullable
    public List<InfiniteChest> getBestChestForChunk(LazyLocation location) {
        // Never null: when no chest is found the list holds a single null element instead of being
        // empty.
        return Collections.singletonList(getInfiniteChestByChunk(location));
    }

    /**
     * Probes each x and z from centre minus radius to centre plus radius inclusive, so (2 × radius
     * + 1)² lookups, and returns hits in x-then-z order. Every probe uses the centre's world and
     * chunk coordinates, not the chunk of the probed block. A radius of 0 probes only the centre x
     * and z; a negative radius probes nothing and returns an empty list.
     */
    public List<InfiniteChest> getBestChestForLazyLocation(LazyLocation location, int radius) {

        String world = location.getWorldName();
        List<InfiniteChest> infiniteChests = new ArrayList<>();

        ChunkPosition chunk = location.toChunk();

        for(int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++) {
            for(int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++) {
                ChunkVector2Position position = ChunkVector2Position.of(x, z, world, chunk.getX(), chunk.getZ());

                InfiniteChest infiniteChest = getInfiniteChestByPosition(position);
                if(infiniteChest != null) {
                    infiniteChests.add(infiniteChest);
                }
            }
        }

        return infiniteChests;
    }

    @Nullable
    public InfiniteChest getInfiniteChestByLazyLocation(LazyLocation location) {
        return getInfiniteChestByLazyLocation(location, true);
    }

    /**
     * With exactLocationMatch false, any chest stored under the same ChunkVector2Position is
     * returned. With true, the chest's own location must also equal the given one, otherwise null.
     */
    @Nullable
    public InfiniteChest getInfiniteChestByLazyLocation(LazyLocation location, boolean exactLocationMatch) {
        ChunkVector2Position position = ChunkVector2Position.of(location);
        InfiniteChest chest = getInfiniteChestByPosition(position);
        if (chest == null) return null;

        if(exactLocationMatch) {
            if(chest.getLocation().equals(location)) {
                return chest;
            } else {
                return null;
            }
        }
        return chest;
    }

    @Nullable
    public InfiniteChest getInfiniteChestByPosition(ChunkVector2Position position) {
        return infiniteChests.get(position);
    }

    /**
     * First scans a radius of 16, which is 1089 lookups, and returns the first hit whose chunk X,
     * chunk Z and world match the location's chunk. If the scan finds chests but none in that
     * chunk, it falls back to a direct lookup at the location's own position, which may also give
     * null. If the scan finds nothing, null is returned without the fallback.
     */
    @Nullable
    public InfiniteChest getInfiniteChestByChunk(LazyLocation location) {

        List<InfiniteChest> chests = getBestChestForLazyLocation(location, 16);
        if(chests.isEmpty()) {
            return null;
        }

        ChunkPosition chunk = location.toChunk();

        for (InfiniteChest entry : chests) {
            ChunkVector2Position pos = entry.getPosition();
            if(pos.getChunkX() == chunk.getX() &&
                    pos.getChunkZ() == chunk.getZ() &&
                    pos.getWorld().equals(chunk.getWorld())) return entry;
        }

        ChunkVector2Position pos = ChunkVector2Position.of(location);
        return infiniteChests.get(pos);
    }

    public boolean isSelectableItem(ItemStack itemStack) {
        // An item with lore is never selectable, whatever its type or name.
        if(itemStack.hasItemMeta() && itemStack.getItemMeta().hasLore()) return false;
        return isSelectableItem(CustomItem.of(itemStack));
    }

    public boolean isSelectableItem(CustomItem customItem) {
        return getSelectableItems().contains(customItem);
    }

    /**
     * When max storage is enabled, the configured default overwrites any max storage already on
     * the passed chest. The chest replaces any chest at the same position and reaches disk only at
     * the next save.
     */
    public void addInfiniteChest(LazyLocation location, InfiniteChest chest) {

        if(this.settings.isMaxStorageEnabled()) {
            chest.setMaxStorage(this.settings.getMaxStorageDefault());
        }

        ChunkVector2Position vector2Position = ChunkVector2Position.of(location);
        this.infiniteChests.put(vector2Position, chest);
    }

    /**
     * The file name is built exactly as in saveAllInfiniteChests, so the deleted file is the one
     * written there. A missing file is not an error; other IO errors are printed after the map
     * entry is already gone.
     */
    public void removeInfiniteChest(LazyLocation location) {
        ChunkVector2Position vector2Position = ChunkVector2Position.of(location);
        this.infiniteChests.remove(vector2Position);

        File chestfile = new File(getInfiniteChestsFolder().getAbsolutePath() + File.separator + vector2Position.toFileName() + ".json");

        try {
            Files.deleteIfExists(chestfile.toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sums sale value over every item that has a positive amount and is selectable. The per-unit
     * price is the sellwand price times (100 − tax) / 100, so price 10 with tax 5 gives 9.5, and
     * 200 items give 1900. Each item's amount is zeroed before the sell hook is asked; a false
     * answer leaves the item out of totals, messages and the event.
     */
    public void sellAll(InfiniteChestMember member, InfiniteChest chest) {
        BigDecimal totalSale = BigDecimal.ZERO;
        long totalItems = 0;
        double tax = this.settings.getTax();


        Map<CustomItem, ObjectSet<Long, Double>> itemInfo = new HashMap<>();
        MemberSellItemEvent event = new MemberSellItemEvent(member);
        event.setMaxMultiplier(getSettings().getMaxMultiplier());

        for (InfiniteChestItem chestItem : chest.getChestItems().values()) {
            long amount = chestItem.getAmount();
            if(amount < 1) continue;

            CustomItem item = chestItem.getItem();
            if(!isSelectableItem(item)) continue;

            double priceForOne = sellwandModule.getPrices().get(item) * (100.0 - tax) / 100.0;
            double itemSoldFor = priceForOne * amount;
            chestItem.setAmount(0);

            if(this.itemSellHook != null) {
                if(!this.itemSellHook.onSell(member, chest, chestItem)) continue;
            }

            totalSale = totalSale.add(BigDecimal.valueOf(itemSoldFor));
            totalItems += amount;
            itemInfo.put(item, new ObjectSet<>(amount, itemSoldFor));
            event.addItem(item, amount, priceForOne);
            // The chest's sold-item total is updated per item inside the loop, so items priced at
            // zero are emptied and counted here even when the total check below ends the sale
            // without payment.
            chest.addTotalItemsSold(amount);
        }

        // A total of 0 or less pays nothing. It also sends no message, fires no event and writes
        // no activity log.
        if(totalSale.compareTo(BigDecimal.ZERO) <= 0) return;

        // Order after the check: pay, update chest money, sound and messages,
        // InfiniteChestSoldEvent, activity log, last-sell time, and finally MemberSellItemEvent
        // with every item collected in the loop.
        member.addMoney(totalSale);
        chest.addTotalMoney(totalSale);
        member.playSound(XSound.BLOCK_ANVIL_USE, 3.0F, 0.0F);
        // The tax suffix appears only when the tax is non-zero; a tax of 5.0 prints "- 5.0% TAX".
        String eventuallyTax = tax == 0.0 ? "" : " &c&l- " + tax + "% TAX";
        member.msg("&e&lSold all items for &6&l$" + Util.format(totalSale) + "&e&l:" + eventuallyTax);
        // Prints one line per sold item with its amount and total value, in HashMap iteration
        // order.
        itemInfo.forEach((item, info) -> {
            member.msg("&f  * &e" + Util.format(info.getA()) + "x " + item.getName() + " &f($" + Util.format(info.getB()) + ")");
        });

        new InfiniteChestSoldEvent(member, chest.getLocation().getLocation(), totalSale.doubleValue()).callEvent();

        InfiniteChestActivityLog log = new InfiniteChestActivityLog();
        log.setName(member.getName());
        log.setPrice(totalSale);
        log.setAmount(totalItems);
        log.setAction("sold all items");
        log.setTime(Time.getEpoch());
        chest.getLogs().add(log);

        chest.setLastSell(System.currentTimeMillis());

        // Fired last, carrying every sold item with its after-tax unit price and the configured
        // max multiplier.
        Bukkit.getPluginManager().callEvent(event);
    }

    /**
     * Sells one item's whole amount. Nothing happens for an amount below 1, and a non-selectable
     * item only gets a message and keeps its amount. Unlike sellAll there is no check on the
     * total, so a zero price still pays 0, sends messages, fires both events and writes a log
     * entry.
     */
    public void sellChestItem(InfiniteChestMember member, InfiniteChestItem chestItem, InfiniteChest chest) {
        long amount = chestItem.getAmount();
        if(amount < 1) return;

        CustomItem item = chestItem.getItem();
        if(!isSelectableItem(item)) {
            member.msg("&c&l(!)&c This item is not sellable.");
            return;
        }

        // Zeroed before the hook runs; if the hook returns false, the method ends with nothing
        // paid, messaged or logged.
        chestItem.setAmount(0);

        if(this.itemSellHook != null) {
            if(!this.itemSellHook.onSell(member, chest, chestItem)) return;
        }

        double tax = this.settings.getTax();

        double priceForOne = sellwandModule.getPrices().get(item) * (100.0 - tax) / 100.0;
        // new BigDecimal(double) keeps the double's exact binary value, while sellAll uses
        // BigDecimal.valueOf, which goes through the double's shortest decimal string. For
        // example, 0.1 times 3 gives the double 0.30000000000000004: valueOf keeps those digits,
        // but the constructor yields a longer exact expansion.
        BigDecimal totalSale = new BigDecimal(priceForOne * amount);
        member.addMoney(totalSale);
        chest.addTotalItemsSold(amount);
        chest.addTotalMoney(totalSale);
        chest.setLastSell(System.currentTimeMillis());
        String eventuallyTax = tax == 0.0 ? "" : " &c&l- " + tax + "% TAX";
        member.msg("&e&l(!)&f You sold all " + item.getName() + " (&e" + Util.format(amount) + "x&f) for &e$" + Util.format(totalSale) + eventuallyTax);

        new InfiniteChestSoldEvent(member, chest.getLocation().getLocation(), totalSale.doubleValue()).callEvent();

        InfiniteChestActivityLog log = new InfiniteChestActivityLog();
        log.setName(member.getName());
        log.setPrice(totalSale);
        log.setAmount(amount);
        log.setAction("sold all " + item.getName());
        log.setTime(Time.getEpoch());
        chest.getLogs().add(log);

        // Carries the single item, its amount and its after-tax unit price, with the same max
        // multiplier setting as sellAll.
        MemberSellItemEvent event = new MemberSellItemEvent(member, item, amount, priceForOne);
        event.setMaxMultiplier(getSettings().getMaxMultiplier());
        Bukkit.getPluginManager().callEvent(event);
    }

    /**
     * Resolved lazily on first call to an infinitechests folder under DataFolder; a folder set
     * through the setter beforehand is used instead.
     */
    public File getInfiniteChestsFolder() {
        if(infiniteChestsFolder == null) {
            this.infiniteChestsFolder = DataFolder.get().toPath().resolve("infinitechests").toFile();
        }

        return infiniteChestsFolder;
    }

    /**
     * A minimum radius of zero or less disables the check. Otherwise any chest found by the square
     * scan blocks placement. Before refusing, each found chest whose block is no longer a chest is
     * set back to CHEST, and the radius-limit message is sent to the member.
     */
    public boolean canPlaceInfiniteChest(InfiniteChestMember member, LazyLocation location) {
        int radius = getSettings().getMinRadiusBetween();
        if(radius <= 0) return true;

        List<InfiniteChest> found = getBestChestForLazyLocation(location, radius);
        if(found.isEmpty()) return true;

        for (InfiniteChest chest : found) {
            if(chest.getLocation().getBukkitBlock().getType() != Material.CHEST) {
                chest.getLocation().getBukkitBlock().setType(Material.CHEST);
            }
        }

        getSettings().sendMessage(member, "radius-limit");
        return false;
    }

    /**
     * Returns the live map, so callers' changes affect saving and lookups directly.
     */
    public Map<ChunkVector2Position, InfiniteChest> getInfiniteChests() {
        return infiniteChests;
    }

    /**
     * Live set: changes alter which items sell until the next loadSelectableItems clears it.
     */
    public Set<CustomItem> getSelectableItems() {
        return selectableItems;
    }

    public InfiniteChestGUI getGui() {
        return gui;
    }

    public InfiniteChestAPI getInfiniteChestAPI() {
        return infiniteChestAPI;
    }

    public SellwandModule getSellwandModule() {
        return sellwandModule;
    }

    public InfiniteChestSettings getSettings() {
        return settings;
    }

    public ItemSellHook getItemSellHook() {
        return itemSellHook;
    }

    public void setInfiniteChestsFolder(File infiniteChestsFolder) {
        this.infiniteChestsFolder = infiniteChestsFolder;
    }

    /**
     * A replacement map is iterated by the asynchronous save timer, so it needs to tolerate
     * concurrent access like the default one.
     */
    public void setInfiniteChests(Map<ChunkVector2Position, InfiniteChest> infiniteChests) {
        this.infiniteChests = infiniteChests;
    }

    public void setInfiniteChestActivity(Map<UUID, InfiniteChest> infiniteChestActivity) {
        this.infiniteChestActivity = infiniteChestActivity;
    }

    public void setSelectableItems(Set<CustomItem> selectableItems) {
        this.selectableItems = selectableItems;
    }

    public void setGui(InfiniteChestGUI gui) {
        this.gui = gui;
    }

    public void setInfiniteChestAPI(InfiniteChestAPI infiniteChestAPI) {
        this.infiniteChestAPI = infiniteChestAPI;
    }

    public void setSellwandModule(SellwandModule sellwandModule) {
        this.sellwandModule = sellwandModule;
    }

    public void setSettings(InfiniteChestSettings settings) {
        this.settings = settings;
    }

    public void setItemSellHook(ItemSellHook itemSellHook) {
        this.itemSellHook = itemSellHook;
    }

    /**
     * Live map, pruned by the 100-tick timer started in onEnable.
     */
    public Map<UUID, InfiniteChest> getInfiniteChestActivity() {
        return infiniteChestActivity;
    }
}
