/*
 * Sells pets through a timed shop: each pet config with a costs section becomes a ZooKeeperItem,
 * stored by pet type. A random subset of those items, up to the configured maximum, is picked as
 * the active offer, and each active item carries a sold count. An async timer runs checkActivity
 * every 200 ticks to move the next-sale timestamp forward and re-pick items. The three timestamps
 * and the sold counts are read from the module config in load and written back in onDisable. load
 * and onDisable both do nothing while the Zoo Keeper setting is off.
 */
package net.syneren.common.modules.modules.pets.zookeeper;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import me.filoghost.holographicdisplays.api.HolographicDisplaysAPI;

import net.syneren.common.Core;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.modules.modules.fragments.Fragment;
import net.syneren.common.modules.modules.fragments.FragmentsModule;
import net.syneren.common.modules.modules.pets.PetsModule;
import net.syneren.common.modules.modules.pets.user.PetMember;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.config.SynerenConfig;
import net.syneren.common.utils.config.exception.ConfigItemNotFoundException;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.item.PlayerInventoryHelper;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.mob.MobType;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.version.NMSVersion;

import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

public class PetsZooKeeper {

    private final PetsModule module;
    /**
     * Keyed by the pet type string. It is filled only by load, and a later file with the same type
     * replaces the earlier one.
     */
    private final Map<String, ZooKeeperItem> availableItems = Maps.newHashMap();
    /**
     * Maps each item in the current offer to how many have been sold. Lookups depend on
     * ZooKeeperItem equality, which compares pet and stock.
     */
    private final Map<ZooKeeperItem, Integer> activeItems = Maps.newHashMap();
    private BukkitTask zooKeeperRunnable;

    /**
     * Epoch millis of the last time a schedule was set; it stores the time of that update, not the
     * sale time. A value of 0 means no schedule has been set yet.
     */
    private long lastZooKeeper;
    /**
     * Epoch millis of the last item pick; attemptItemRefresh compares its date with today.
     */
    private long lastZooKeeperItems;
    /**
     * Epoch millis of the next sale start; checkActivity treats 0 as unset.
     */
    private long nextZooKeeper;

    public void load() {
        if(!module.getSettings().isUsingZooKeeper()) return;

        try {
            // Looks at every file in the pets folder, and only .yml files are read, each as a
            // config named after the file without its extension.
            Files.list(PetsModule.getRegistry().getPetsPath())
                    .forEach(file -> {
                        if(file.toFile().getName().endsWith(".yml")) {
                            SynerenConfig config = new SynerenConfig(Core.getPlugin(), "pets", file.toFile().getName().replace(".yml", ""));
                            if(config.contains("costs")) {
                                //Enable zookeeper for this pet.
                                ZooKeeperItem item = new ZooKeeperItem(PetsModule.getRegistry().getPet(config.getString("id")), config.getInt("costs.stock"));

                                // Each entry has the form name,amount, so name,250 gives that
                                // currency a cost of 250.0. Entries with no comma or a non-numeric
                                // amount are skipped silently, and unknown currency names are
                                // logged and skipped.
                                if(config.contains("costs.currency")) {
                                    for(String type : config.getStringList("costs.currency")) {
                                        if(!type.contains(",")) continue;
                                        String cur = type.split(",")[0];
                                        double amount;
                                        try {
                                            amount = Double.parseDouble(type.split(",")[1]);
                                        } catch(NumberFormatException ex) {
                                            continue;
                                        }

                                        SynerenCurrency<PetMember, ? extends Number> currency = Core.getModuleManager().get(CurrencyModule.class).getSynerenByName(cur);
                                        if(currency == null) {
                                            Logger.red("[Pets] Currency " + cur + " does not exist.");
                                            continue;
                                        }

                                        item.getCostsCurrency().put(currency, amount);
                                    }
                                }
                                if(config.contains("costs.items")) {
                                    // Each child key is one item cost in one of three forms: a mob
                                    // head with an amount, a fragment with an amount, or a full
                                    // config item. A ConfigItemNotFoundException is printed and
                                    // only that entry is lost.
                                    for(String type : config.getConfigurationSection("costs.items").getKeys(false)) {
                                        try {
                                            if(config.contains("costs.items." + type + ".mob-head")) {
                                                MobType mobType = MobType.getByName(config.getString("costs.items." + type + ".mob-head"));
                                                if(mobType == null) {
                                                    Logger.red("Can not load pet price with invalid mobtype: " + config.getString("costs.items." + type + ".mob-head"));
                                                    continue;
                                                }
                                                // The head is cloned so that setting the amount
                                                // changes a copy, not the stack MobType returns.
                                                item.getCostsItems().add(new ItemBuilder(mobType.getHead().clone()).setAmount(config.getInt("costs.items." + type + ".amount")).toItemStack());
                                            } else if(config.contains("costs.items." + type + ".fragment")) {
                                                Fragment fragment = Core.getModuleManager().get(FragmentsModule.class).getByName(config.getString("costs.items." + type + ".fragment"));
                                                if(fragment == null) {
                                                    Logger.red("Can not load pet price with invalid fragment: " + config.getString("costs.items." + type + ".fragment"));
                                                    continue;
                                                }
                                                item.getCostsItems().add(ItemBuilder.of(fragment.getConfigItem()).setAmount(config.getInt("costs.items." + type + ".amount")).toItemStack());
                                            } else {
                                                ConfigItem configItem = config.getConfigItem("costs.items.", type);
                                                item.getCostsItems().add(ItemBuilder.of(configItem).toItemStack());
                                            }
                                        } catch (ConfigItemNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if(config.contains("costs.exp")) {
                                    item.setCostsExp(config.getInt("costs.exp"));
                                }

                                // Returning inside the forEach lambda skips only this file, so a
                                // costs section with no real cost adds no item.
                                if(item.getCostsCurrency().isEmpty() && item.getCostsItems().isEmpty() && item.getCostsExp() == 0) return;

                                // This check runs after the costs are parsed because the pet
                                // lookup by id may give null.
                                if(item.getPet() == null || item.getPet().getType() == null) {
                                    Logger.red("Invalid pet found for item " + item);
                                    return;
                                }

                                // The pet type is also the key used for the saved active-items
                                // section.
                                availableItems.put(item.getPet().getType(), item);
                            }
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        lastZooKeeper = module.getConfig().getLong("zoo-keeper.last-zookeeper");
        nextZooKeeper = module.getConfig().getLong("zoo-keeper.next-zookeeper");
        lastZooKeeperItems = module.getConfig().getLong("zoo-keeper.last-zookeeper-items");

        // When items have never been picked, pick now. The saved counts below are then put on top,
        // replacing the 0 for the same item and adding the other saved types.
        if(lastZooKeeperItems <= 0) {
            //Must at least pick an item.
            attemptItemRefresh();
        }

        if(module.getConfig().contains("zoo-keeper.active-items")) {
            for(String type : module.getConfig().getConfigurationSection("zoo-keeper.active-items").getKeys(false)) {
                ZooKeeperItem item = this.availableItems.get(type);
                // Saved types that no longer match a loaded pet are dropped.
                if(item == null) continue;
                this.activeItems.put(this.availableItems.get(type), module.getConfig().getInt("zoo-keeper.active-items." + type));
            }
        }

        // Runs off the main thread, first after 10 ticks and then every 200 ticks.
        this.zooKeeperRunnable = Core.getScheduler().runTaskTimerAsynchronously(this::checkActivity, 10, 200);

        // The placeholder is registered only on 1.8 R1 to R3 servers. It shows Never while the
        // feature is off, Now active during the sale window, and otherwise the time until
        // nextZooKeeper.
        if(NMSVersion.isBetween(NMSVersion.v1_8_R1, NMSVersion.v1_8_R3)) {
            HolographicDisplaysAPI.get(Core.getPlugin()).registerGlobalPlaceholder("next_zookeeper", 1, (s) -> {
                if(!module.getSettings().isUsingZooKeeper()) {
                    return Util.color("&cNever");
                } else {
                    if(this.isActive()) {
                        return Util.color("&a&lNow active");
                    } else {
                        return DurationFormatter.LONG.formatDateDiffMillis(nextZooKeeper);
                    }
                }
            });
        } else {
            Logger.red("This version does not support Zoo Keeper placeholders. Should be implemented in the common shared version.");
        }

        Logger.aqua("[Pets] Loaded " + availableItems.size() + " pets to be sold at the Zoo Keeper.");
    }

    /**
     * A type with no entry in activeItems counts as 0 sold, so stock 5 with 2 sold gives 3. The
     * command reads this only when stock is 0 or more.
     */
    public int getStockLeft(ZooKeeperItem item) {
        return item.getStock() - activeItems.getOrDefault(item, 0);
    }

    /**
     * The sale window is Saturday from 16:00 until midnight in the server's local time. For
     * example, 15:59 is false, 16:00 is true and Sunday 00:00 is false. The always-active flag
     * overrides this.
     */
    public boolean isActive() {
        if(module.getConfig().getBoolean("zoo-keeper.always-active", false)) return true;
        LocalDateTime now = LocalDateTime.now();
        return now.getDayOfWeek() == DayOfWeek.SATURDAY && now.getHour() >= 16;
    }

    /**
     * Called by the timer. If no next time is set, findNextDay(null) sets one and the run ends.
     */
    private void checkActivity() {
        LocalDateTime now = LocalDateTime.now();
        if(nextZooKeeper == 0) {
            findNextDay(null);
            return;
        }

        // TemporalAdjusters.next always moves to a later date, so on a Saturday next is the
        // following Saturday at 16:00 and this branch always runs. At Saturday 17:00, for example,
        // nextZooKeeper moves one week ahead and items are re-picked, at most once that day.
        if(now.getDayOfWeek() == DayOfWeek.SATURDAY) {
            LocalDateTime next = LocalDateTime.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).withHour(16).withMinute(0).withSecond(0);
            if(next.isAfter(now)) {
                attemptItemRefresh();
                this.nextZooKeeper = next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                this.lastZooKeeper = System.currentTimeMillis();
            }
        }

        LocalDateTime last = null;

        // Ends the run when the last schedule update fell on today's weekday. Every update resets
        // lastZooKeeper, so the rest of the method runs at most about once per weekday.
        if(lastZooKeeper > 0) {
            last = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastZooKeeper), ZoneId.systemDefault());
            if(last.getDayOfWeek() == now.getDayOfWeek()) return;
        }

        LocalDateTime currentNextScheduled = LocalDateTime.ofInstant(Instant.ofEpochMilli(nextZooKeeper), ZoneId.systemDefault());

        if(last != null) {
            // Takes the Saturday after the last update and compares it with the stored next time
            // by day of year. If the last update was on Tuesday the 5th, both give day 9, and the
            // stored time is kept.
            LocalDateTime nextScheduled = last.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
            if(nextScheduled.getDayOfYear() == currentNextScheduled.getDayOfYear()) {
                return;
            }
        }
        findNextDay(last);
    }

    /**
     * Replaces the offer with up to max distinct items chosen at random. With 5 loaded items, a
     * max of 3 picks 3 of them, a max of 10 picks all 5, and a max of 0 or less leaves the offer
     * empty.
     */
    public void attemptItemRefresh() {
        // Refreshes at most once per calendar day.
        if(lastZooKeeperItems > 0) {
            LocalDateTime lastRefresh = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastZooKeeperItems), ZoneId.systemDefault());
            if(lastRefresh.toLocalDate().equals(LocalDateTime.now().toLocalDate())) {
                return;
            }
        }

        // Clearing drops the sold counts, so each picked item starts with its full stock.
        this.activeItems.clear();
        // The timestamp is stored before picking, so further calls on the same date stop at the
        // date check.
        this.lastZooKeeperItems = System.currentTimeMillis();
        List<ZooKeeperItem> items = Lists.newArrayList();
        items.addAll(this.availableItems.values());

        int max = module.getSettings().getMaxZooKeeperItems();
        for(int i = 0; i < max; i++) {
            if(items.isEmpty()) break;
            ZooKeeperItem random = items.get(new Random().nextInt(items.size()));
            // Removing the chosen item keeps it from being picked twice.
            items.remove(random);
            activeItems.put(random, 0);
        }
    }

    /**
     * Reports whether the member can pay, calling the callback exactly once. Item costs are
     * checked first, then experience, then every currency through its asynchronous has check. When
     * there are currency costs, the calling thread waits until all of them have answered.
     */
    public void canPurchasePet(PetMember member, ZooKeeperItem item, Consumer<Boolean> callback) {
        if(item.getCostsItems().isEmpty() && item.getCostsCurrency().isEmpty() && item.getCostsExp() == 0) {
            callback.accept(true);
            return;
        }

        // Every item cost is checked; any single shortfall makes hasItems false.
        boolean hasItems = true;
        boolean needItems = false;

        if(!item.getCostsItems().isEmpty()) {
            needItems = true;
            for(ItemStack itemStack : item.getCostsItems()) {
                int amount = itemStack.getAmount();

                if(PlayerInventoryHelper.amountItems(member, itemStack, true) < amount) {
                    hasItems = false;
                }
            }
        }
        if(needItems && !hasItems) {
            callback.accept(false);
            return;
        }

        if(item.getCostsExp() > 0) {
            if(EXP.getTotalExperience(member.getPlayer()) < item.getCostsExp()) {
                callback.accept(false);
                return;
            }
        }

        // done counts answered currencies, and finished is set once done reaches the number of
        // currencies.
        AtomicBoolean finished = new AtomicBoolean(false);
        AtomicInteger done = new AtomicInteger(0);
        AtomicInteger needed = new AtomicInteger(item.getCostsCurrency().size());

        // Stays true only if every currency check succeeds.
        AtomicBoolean success = new AtomicBoolean(true);

        if(!item.getCostsCurrency().isEmpty()) {
            for(Map.Entry<SynerenCurrency<PetMember, ?>, Double> entry : item.getCostsCurrency().entrySet()) {
                SynerenCurrency<PetMember, ?> currency = entry.getKey();
                double amount = entry.getValue();

                currency.has(member, amount, (result) -> {
                    // A false answer clears success but is still counted, so finished is still
                    // reached.
                    if(!result) success.set(false);
                    done.incrementAndGet();
                    if(done.get() >= needed.get()) {
                        finished.set(true);
                    }
                });
            }
            // Waits on finished's monitor with a 5 ms timeout. Nothing calls notify, so the
            // timeout drives the polling; interrupts are printed and the loop keeps going.
            synchronized (finished) {
                while(!finished.get()) {
                    try {
                        finished.wait(5);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            callback.accept(success.get());
        } else {
            callback.accept(true);
        }
    }

    /**
     * Always tries an item refresh first. With null, it targets the Saturday after today at 16:00;
     * on a Saturday, that is the next week's Saturday.
     */
    public void findNextDay(LocalDateTime lastTime) {
        attemptItemRefresh();
        if(lastTime == null) {
            LocalDateTime next = LocalDateTime.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).withHour(16).withMinute(0).withSecond(0);
            this.nextZooKeeper = next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            this.lastZooKeeper = System.currentTimeMillis();
            return;
        }

        // Uses 16:00 on the last update's own day if that day is a Saturday, otherwise the next
        // Saturday. Wednesday leads to that week's Saturday, and Saturday at 10:00 leads to the
        // same day at 16:00.
        LocalDateTime nextScheduled = lastTime.withHour(16).withMinute(0).withSecond(0);
        if(nextScheduled.getDayOfWeek() != DayOfWeek.SATURDAY) {
            nextScheduled = nextScheduled.with(TemporalAdjusters.next(DayOfWeek.SATURDAY));
        }

        LocalDateTime currentNextScheduled = LocalDateTime.ofInstant(Instant.ofEpochMilli(nextZooKeeper), ZoneId.systemDefault());


        // When the day of year already matches, both timestamps stay as they are.
        if(currentNextScheduled.getDayOfYear() == nextScheduled.getDayOfYear()) {
            return;
        }

        this.nextZooKeeper = nextScheduled.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        this.lastZooKeeper = System.currentTimeMillis();
    }

    /**
     * Writes the state that load reads back. The timer is cancelled last.
     */
    public void onDisable() {
        if(!module.getSettings().isUsingZooKeeper()) return;

        module.getConfig().set("zoo-keeper.last-zookeeper", this.lastZooKeeper);
        module.getConfig().set("zoo-keeper.next-zookeeper", this.nextZooKeeper);
        module.getConfig().set("zoo-keeper.last-zookeeper-items", this.lastZooKeeperItems);

        // Clears the saved section, then writes per-type counts under it.
        module.getConfig().set("zoo-keeper.active-items", null);

        for(Map.Entry<ZooKeeperItem, Integer> entry : this.getActiveItems().entrySet()) {
            // Keys are pet types, matching the availableItems lookup in load.
            module.getConfig().set("zoo-keeper.active-items." + entry.getKey().getPet().getType(), entry.getValue());
        }

        // The task is null when load returned before starting the timer.
        if(this.zooKeeperRunnable != null) this.zooKeeperRunnable.cancel();
    }

    /**
     * Nothing is read until load is called.
     */
    public PetsZooKeeper(PetsModule module) {
        this.module = module;
    }

    public PetsModule getModule() {
        return this.module;
    }

    /**
     * Returns the live map, so changes made by callers alter the shop.
     */
    public Map<String, ZooKeeperItem> getAvailableItems() {
        return this.availableItems;
    }

    /**
     * Returns the live map, which the purchase flow updates to record sales.
     */
    public Map<ZooKeeperItem, Integer> getActiveItems() {
        return this.activeItems;
    }

    public BukkitTask getZooKeeperRunnable() {
        return this.zooKeeperRunnable;
    }

    public long getLastZooKeeper() {
        return this.lastZooKeeper;
    }

    public long getLastZooKeeperItems() {
        return this.lastZooKeeperItems;
    }

    public long getNextZooKeeper() {
        return this.nextZooKeeper;
    }

}
