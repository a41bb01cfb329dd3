/*
 * Builds the global currency shop menus and runs purchases. Opening a menu first applies the
 * member's pending queue and loads their balance into the module's display cache on an async
 * thread, then builds the menu on the main thread. Placeholder values such as the balance are read
 * from that cache. A purchase is guarded by a 10-second per-player entry in requesting and by the
 * database lock that the queue also uses. The balance check, deduction and transaction log run
 * async, and the item's configured actions then run back on the main thread.
 */
package net.syneren.common.modules.modules.globalcurrency.shop;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencySettings;
import net.syneren.common.modules.modules.globalcurrency.database.Database;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.modules.modules.globalcurrency.models.ShopItem;
import net.syneren.common.modules.modules.globalcurrency.models.ShopItemCategory;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.ConfigItem;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.interfaces.Menu;
import net.syneren.common.utils.menu.interfaces.MenuClick;
import net.syneren.common.utils.time.DurationFormatter;

import org.apache.commons.lang3.StringUtils;
import org.bukkit.ChatColor;
import org.jetbrains.annotations.Nullable;

public class GlobalCurrencyShop {
    /**
     * A list of purchases currently processing.
     * <pre>
     * Purchases are stored for {@literal 10 seconds} to avoid issues with
     * glitches causing double purchases.
     * </pre>
     */
    private final Cache<UUID, Boolean> requesting =
            CacheBuilder.newBuilder()
                    .expireAfterWrite(10, TimeUnit.SECONDS)
                    .build();

    private final GlobalCurrencyModule module;

    public GlobalCurrencyShop(GlobalCurrencyModule module) {
        this.module = module;
    }

    public void open(GlobalMember member) {
        GlobalCurrencySettings settings = module.getSettings();
        openMenu(member, settings);
    }

    /**
     * Adapter for callers that do not need the loaded result; it forwards to the Function overload
     * and ignores the argument.
     */
    public void tryToCache(GlobalMember member, Supplier<Void> supplier) {
        this.tryToCache(member, r -> supplier.get());
    }

    /**
     * Queue records are applied before the balance is read, so the menu shows balances that
     * already include queued give, set or take changes.
     */
    public void tryToCache(GlobalMember member, Function<GlobalCurrencyResult, Void> supplier) {
        Core.getScheduler().runTaskAsynchronously(() -> {
            GlobalCurrencyResult result = null;
            try {
                module.getQueue().handleQueue(member);
                // get() blocks this async worker until the database future completes; a failure
                // lands in the catch below.
                result = module.getDatabase().getResult(member).get();
                if (result != null) {
                    // Only a loaded result is cached; the menus' placeholders read from this
                    // display cache rather than from the callback argument.
                    module.getCachedResultUsedForDisplay().put(member.getUuid(), result);
                }
                if (result == null) {
                    // Fallback when the database returns no result; the value from module.get is
                    // passed to the callback but not put in the display cache.
                    result = module.get(member, false);
                }
            } catch (InterruptedException | ExecutionException e) {
                // Returning here still runs the finally block, so the callback is scheduled even
                // after a failure, with result still null.
                return;
            } finally {
                // Effectively final copy needed for the lambda; the callback always runs on the
                // main thread.
                GlobalCurrencyResult finalResult = result;
                Core.getScheduler().runTask(() -> supplier.apply(finalResult));
            }
        });
    }

    private void openMenu(GlobalMember member, GlobalCurrencySettings settings) {
        Menu<GlobalMember> menu = new SynerenMenu<>(settings.getTitle(), settings.getRows());

        // try and cache the data so we can show the player new values if updated
        this.tryToCache(member, r -> {
            for (ShopItemCategory category : module.getCategories()) {
                // This builder stays empty because handlePlaceholders is not called for category
                // icons, so the icons' text is used without balance or name substitution.
                PlaceholderBuilder placeholders = new PlaceholderBuilder();
                ConfigItem configItem = category.getConfigItem();

                // prepare placeholders and get the item to display
                ItemBuilder builder = ItemBuilder.of(configItem, placeholders.getPlaceholders());

                // add an open menu click
                MenuClick click = clickType -> openCategory(member, category);

                // One builder and one click handler are shared by every slot that the category
                // occupies.
                for (Integer allSlot : category.getAllSlots()) {
                    menu.addMenuClick(builder, click, allSlot);
                }
            }

            // handle dummy items
            handleDummyItems(member, menu, module.getSettings().getDummyItems(), null);

            menu.openMenu(member);
            return null;
        });
    }

    public void open(GlobalMember member, ShopItemCategory category) {
        this.tryToCache(member, () -> {
            openCategory(member, category);
            return null;
        });
    }

    /**
     * Convenience overload that uses the module-aware cost, the same value openCategory shows as
     * the sale price.
     */
    public void handlePlaceholders(PlaceholderBuilder builder, GlobalMember member, @Nullable ShopItemCategory cat, @Nullable ShopItem shopItem) {
        Long price = null;
        if (shopItem != null) {
            price = shopItem.getCost(module);
        }
        handlePlaceholders(builder, member, cat, shopItem, price);
    }

    /**
     * Until the display cache holds a result for the member, {current} and {extra_balance} show a
     * red Loading... text.
     */
    public void handlePlaceholders(PlaceholderBuilder builder, GlobalMember member, @Nullable ShopItemCategory cat, @Nullable ShopItem shopItem, @Nullable Long price) {
        if (module != null) {
            String totalBalance = "&cLoading...";
            String extraBalance = "&cLoading...";

            GlobalCurrencyResult result = module.getCachedResultUsedForDisplay().getIfPresent(member.getUuid());
            if (result != null) {
                totalBalance = Util.format(result.getTotalBalance());
                extraBalance = Util.format(result.getExtraBalance());
            }


            builder.add("{current}", totalBalance);
            builder.add("{extra_balance}", extraBalance);
        }

        // {player} and {member} are aliases with the same value.
        if (member != null) {
            builder.add("{player}", member.getName());
            builder.add("{member}", member.getName());
        }

        if (cat != null) {
            builder.add("{name}", cat.getName());
        }

        if (shopItem != null) {
            // price of this item
            if (price == null) {
                // A null price falls back to the module-aware cost, so callers may pass an
                // explicit charged amount, as handlePurchase does.
                price = shopItem.getCost(module);
            }

            // {cost} and {price} are aliases; openCategory later swaps both when a sale applies.
            String priceFormat = Util.format(price);
            builder.add("{cost}", priceFormat);
            builder.add("{price}", priceFormat);

            ConfigItem configItem = shopItem.getItem();

            if (configItem != null) {
                String configItemDisplayName = configItem.getName();
                if (configItemDisplayName != null) {
                    // Colouring before stripping removes both & codes and already translated
                    // colour codes from the name.
                    String strippedDisplayName = Util.strip(Util.color(configItemDisplayName));
                    builder.add("{stripped_displayname}", strippedDisplayName);
                }

                Integer amount = configItem.getAmount();
                if (amount != null) {
                    builder.add("{amount}", amount);
                }
            }
        }
    }

    /**
     * Handle any dummy items
     * <p></p>
     * Dummy items are any items that have no default action.
     * They mostly exist so we can add extra information in the shop menu.
     */
    private void handleDummyItems(GlobalMember member, Menu<?> menu, List<ConfigItem> dummyItems, @Nullable ShopItemCategory cat) {
        // The cached result is read once and shared by all dummy items in this call.
        GlobalCurrencyResult result = module.getCachedResultUsedForDisplay().getIfPresent(member.getUuid());

        for (ConfigItem dummyItem : dummyItems) {
            List<String> lore = dummyItem.getLore();
            PlaceholderBuilder builder = new PlaceholderBuilder();

            // No shop item is passed, so dummy items get balance, player and category placeholders
            // but no cost ones.
            handlePlaceholders(builder, member, cat, null);

            // handle extra currency placeholder
            if (result != null) {
                // The lore is rebuilt only when a cached result exists; otherwise any {extra_gold}
                // line is left as it is.
                List<String> newLore = new ArrayList<>();

                for (int i = 0; i < lore.size(); i++) {
                    String s = lore.get(i);

                    // A line containing {extra_gold} is replaced as a whole by one line per record
                    // that has not expired; with no records the line disappears.
                    if (s.contains("{extra_gold}")) {
                        // handle all records the player currently has
                        if (result.hasAnyRecords()) {
                            for (GlobalCurrencyRecord record : result.getRecordSet()) {
                                if (record.isExpired()) {
                                    continue;
                                }

                                String string = Util.format(record.getValue());
                                String context = record.getContext();
                                if (context != null) {
                                    string = string + " (" + context + ")";
                                }
                                Long expire = record.getExpire();
                                // Only a positive expiry adds the countdown; null or 0 is shown as
                                // no expiry.
                                if (expire != null && expire > 0) {
                                    string = string +
                                            " &7 - Expires in: " +
                                            DurationFormatter.CONCISE.formatDateDiff(expire);
                                }

                                // Green marks a record whose context applies under this module,
                                // red one that does not.
                                if (record.isRightContext(module)) {
                                    string = "&a" + string;
                                } else {
                                    string = "&c" + string;
                                }

                                newLore.add(i, string);
                            }
                        }
                    } else {
                        newLore.add(s);
                    }
                }

                lore = newLore;
            }

            // The rebuilt lore is set after creating the builder, so it replaces the config lore
            // and gets the same placeholders.
            ItemBuilder itemBuilder = ItemBuilder.of(dummyItem, builder.getPlaceholders());
            itemBuilder.setLore(lore, builder.getPlaceholders());

            // Dummy items with actions become clickable, and each click runs every action with
            // this item's placeholders; without actions they are placed as display items.
            if (dummyItem.getCommands() != null && !dummyItem.getCommands().isEmpty()) {
                MenuClick click = clickType -> {
                    for (String cmd : dummyItem.getCommands()) {
                        Util.handleAction(cmd, member, builder);
                    }
                };

                for (Integer allSlot : dummyItem.getAllSlots()) {
                    menu.addMenuClick(itemBuilder, click, allSlot);
                }
            } else {
                for (Integer allSlot : dummyItem.getAllSlots()) {
                    menu.setItem(allSlot, itemBuilder);
                }
            }
        }
    }

    public void openCategory(GlobalMember member, ShopItemCategory category) {
        GlobalCurrencySettings settings = module.getSettings();

        // The category name is the menu title when no title is configured.
        Menu<Member> menu = new SynerenMenu<>(
                category.getTitle() != null ? category.getTitle() : category.getName(),
                category.getRows());

        for (ShopItem shopItem : module.getItemsByCategory(category)) {
            PlaceholderBuilder placeholders = new PlaceholderBuilder();

            // handle menu item placeholders
            handlePlaceholders(placeholders, member, category, shopItem);

            ConfigItem item = shopItem.getItem();
            // The lore is copied because sale and iron lines are inserted into it below and the
            // config item must stay unchanged.
            List<String> lore = new ArrayList<>(item.getLore());
            if (!lore.isEmpty()) {
                int addSaleIndex = -1;
                String lastColor = "&7";

                // Finds the first lore line that holds {cost} or {price}; the inner break stops at
                // the first key found and the outer break at the first such line.
                for (int i = 0; i < lore.size(); i++) {
                    String s = lore.get(i);

                    for (String str : new String[]{"{cost}", "{price}"}) {
                        boolean contains = s.contains(str);
                        if (contains) {
                            // we found the price line, this is where we want to insert
                            // the regular cost if we have a sale
                            int endIndex = s.indexOf(str);
                            String loreStart = s.substring(0, endIndex);
                            String loreEnd = s.substring(endIndex + str.length());
                            loreStart = Util.color(loreStart);

                            // For "&7Price: &6{price} Gold", loreStart coloured ends in colour 6
                            // and loreEnd is " Gold", so lastColor becomes " Gold" followed by
                            // that colour code, which restores the text after the struck-through
                            // old price.
                            lastColor = loreEnd + ChatColor.getLastColors(loreStart);
                            addSaleIndex = i;

                            break;
                        }
                    }

                    if (addSaleIndex != -1) {
                        break;
                    }
                }

                // Without a price line no sale or iron lines are added.
                if (addSaleIndex != -1) {
                    String existingLore = lore.get(addSaleIndex);
                    String originalCost = Util.format(shopItem.getCost());

                    // Unless iron is excluded, a copy of the price line is inserted below with
                    // Iron in place of Gold and the original cost, because purchases paid from the
                    // extra balance are charged the full cost.
                    if (!shopItem.isExcludeIron()) {
                        existingLore = existingLore.replace("Gold", "Iron");
                        existingLore = existingLore.replace("{price}", "{original_price}");
                        placeholders.add("{original_price}", originalCost);
                        lore.add(addSaleIndex + 1, existingLore);
                    }

                    double sale = settings.getSale();
                    String saleName = settings.getSaleName();
                    // A sale of -1 means no sale; the OFF line is inserted at the same index and
                    // so sits above the iron line.
                    if (sale != -1 && shopItem.isApplySale()) {
                        lore.add(addSaleIndex + 1, "&8 " + Util.format(sale) + "% OFF " + (saleName == null ? "" : saleName));
                        String priceFormat = Util.format(shopItem.getCost(module));
                        // With original 1000 and sale price 800, {cost} becomes "&c&m1000" plus
                        // lastColor plus " 800": the old price struck through in red, then the new
                        // one.
                        String newCostLore = "&c&m" + originalCost + lastColor + " " + priceFormat;
                        // The old values are removed first so the struck-through text replaces
                        // them instead of being added next to them.
                        placeholders.removeByKey("{cost}");
                        placeholders.removeByKey("{price}");
                        placeholders.add("{cost}", newCostLore);
                        placeholders.add("{price}", newCostLore);
                    }
                }
            }

            ItemBuilder builder = ItemBuilder.of(item, placeholders.getPlaceholders());
            builder.setLore(lore, placeholders);

            // Each slot shares one handler that starts a purchase of this item for the viewing
            // member.
            MenuClick click = clickType -> handlePurchase(member, shopItem);
            for (Integer allSlot : shopItem.getAllSlots()) {
                menu.addMenuClick(builder, click, allSlot);
            }
        }

        handleDummyItems(member, menu, category.getDummyItems(), category);

        menu.openMenu(member);
    }

    /**
     * Checks on the calling thread that the item may be bought, then runs the balance check and
     * charge async while the member is marked in requesting and locked in the database.
     */
    public void handlePurchase(GlobalMember member, ShopItem shopItem) {
        Database database = module.getDatabase();
        UUID uuid = member.getUuid();
        boolean alreadyUnlocked = shopItem.alreadyUnlocked(member);
        // Operators may buy an item again; they get an admin debug message after the purchase.
        if (alreadyUnlocked && !member.isOp()) {
            member.msg("&c&l(!)&c You already unlocked this.");
            member.closeInventory();
            return;
        }

        if (!shopItem.canUnlock(member)) {
            member.msg("&c&l(!)&c You can not purchase this package.");
            member.closeInventory();
            return;
        }

        // An entry in requesting blocks repeat clicks until this purchase finishes or 10 seconds
        // pass, whichever comes first.
        if (requesting.getIfPresent(uuid) != null) {
            member.msg("&c&l(!)&c Please wait before doing this again.");
            Core.getScheduler().runTask(member::closeInventory);
            return;
        }

        this.requesting.put(uuid, true);
        Core.getScheduler().runTaskAsynchronously(() -> {
            // only release the lock if this purchase acquired it
            boolean lockAcquired = false;
            try {
                // This is the same check-and-lock the queue handler uses, so applying a member's
                // queue and buying for that member never overlap.
                if (database.isLocked(member) || ! database.tryLock(member)) {
                    member.msg("&c&l(!)&c Please wait before doing this again.");
                    Core.getScheduler().runTask(member::closeInventory);
                    return;
                }

                // available for use below in the task runner
                boolean useExtra = false;
                boolean failed = true;
                long cost;

                lockAcquired = true;
                // The balance is read after the lock is held, so it cannot change between the
                // check and the deduction below.
                GlobalCurrencyResult result = database.getResult(member).get();
                long originalCost = shopItem.getCost();
                cost = shopItem.getCost(module);
                long balance = result.getTotalBalance();
                long balanceExtra = result.getExtraBalance();

                // The total balance is tried first against the module-aware price; otherwise the
                // extra balance is tried against the full cost. E.g. price 800, full cost 1000,
                // balance 500, extra 1200: the extra balance is used, 1000 is charged and the new
                // value is 200.
                if (balance >= cost) {
                    failed = false;
                } else if (balanceExtra >= originalCost) {
                    failed = false;
                    useExtra = true;
                }

                // Items that exclude iron cannot be paid from the extra balance, so that choice
                // becomes a failure.
                if (useExtra && shopItem.isExcludeIron()) {
                    failed = true;
                    useExtra = false;
                }

                if (failed) {
                    member.msg("&c&l(!)&c You don't have enough balance to purchase this item!");
                    Core.getScheduler().runTask(member::closeInventory);
                    return;
                }

                // When paying from the extra balance, both the charged amount and the base for the
                // new value switch to that pool.
                if (useExtra) {
                    cost = originalCost;
                    balance = balanceExtra;
                }

                boolean success = database.takeGold(member, result, cost, useExtra);
                // A failed deduction is thrown into the catch below, which reports the error; the
                // finally block still releases the lock and the requesting entry.
                if (!success) {
                    throw new IllegalStateException("Could not take global currency from " + member.getName());
                }
                long newValue = balance - cost;

                database.addTransaction(member, shopItem, newValue, cost, this, useExtra);
                // Dropping the cached display result makes the next menu open load the new
                // balance.
                module.getCachedResultUsedForDisplay().invalidate(uuid);

                boolean finalUseExtra = useExtra;
                long finalCost = cost;
                // The item's actions run on the main thread after the charge; the finally block
                // releases the lock and requesting entry once this task is scheduled, before the
                // actions run.
                Core.getScheduler().runTask(() -> {
                    ShopItemCategory category = shopItem.getCategory();
                    for (String command : shopItem.getCommands()) {
                        // quick replace keyword for extra balance
                        if (finalUseExtra) {
                            // Only actions that contain {price} get the Gold-to-Iron swap, so
                            // their message names the currency that was actually used.
                            if (StringUtils.containsIgnoreCase(command, "{price}")) {
                                command = command.replace("Gold", "Iron");
                            }
                        }

                        PlaceholderBuilder builder = new PlaceholderBuilder();
                        // The charged cost is passed explicitly, so {price} and {cost} show what
                        // was paid, including the full cost on the extra-balance path.
                        handlePlaceholders(builder, member, category, shopItem, finalCost);

                        Util.handleAction(command, member, builder);
                    }

                    member.closeInventory();

                    // Only reached by operators, because the earlier check rejects other members
                    // who already unlocked the item.
                    if (alreadyUnlocked) {
                        member.msg("&9[ADMIN DEBUG]&f You already unlocked this, but we did allow the purchase.");
                    }
                });
            } catch (Exception ex) {
                // Any failure from the database or the lock ends here; operators are also pointed
                // to the console before the generic failure message.
                Util.sendErrorDiscordMessage("Gold Shop Purchase Error", ex);
                ex.printStackTrace();

                if (member.isOp()) {
                    member.msg("&c&l(!)&c Check console for errors.");
                }

                member.msg("&c&l(!)&c We cannot execute this order transaction!");
                Core.getScheduler().runTask(member::closeInventory);
            } finally {
                this.requesting.invalidate(uuid);
                if (lockAcquired) {
                    database.setLock(member, false);
                }
            }
        });
    }

}
