/*
 * Wraps the Essentials plugin for item lookup, economy calls and kits, and finds the Essentials
 * instance lazily through the nested EssHolder so that calls can cope with the plugin being
 * absent. Kit entry strings are checked in one order: the pluggable SpecialItemHandler gets first
 * claim, then entries that start with the currency symbol or a slash are treated as money or
 * console commands, and anything else is parsed as an item name, an amount and meta tokens.
 * getItems and getItemsFromStrings turn entries into display stacks for previews. giveKit pays
 * money, runs commands and fills the inventory, and it drops overflow at the player's location.
 * The stack factory, the special-item handler and the cached Essentials instance with its
 * items-only flag are static state shared by all calls.
 */
package net.syneren.common.utils.plugin;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.I18n;
import com.earth2me.essentials.Kit;
import com.earth2me.essentials.MetaItemStack;
import com.earth2me.essentials.Trade;
import com.earth2me.essentials.User;
import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;
import com.earth2me.essentials.craftbukkit.InventoryWorkaround;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.StringUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.menu.SynerenMenu;
import net.ess3.api.IItemDb;
import net.ess3.api.MaxMoneyException;
import net.jartex.crates.JartexCratesPlugin;
import net.jartex.crates.object.Crate;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.jetbrains.annotations.Nullable;

public class EssAPI {

    /**
     * Null until setStackFactory or getFactory runs; getFactory fills in a default,
     * getStackFactory does not.
     */
    private static MetaItemStackFactory stackFactory;
    /**
     * Starts as an empty anonymous implementation, so handleSpecialItems can delegate straight
     * away.
     */
    private static SpecialItemHandler specialItemHandler = new SpecialItemHandler() {};
    /**
     * Starts true and is overwritten from the Essentials version string the first time EssHolder
     * finds the plugin.
     */
    private static boolean isItemsOnly = true;

    /**
     * Registers a resolver named grizzly with the Essentials item database so that names the
     * special handler understands also resolve there; the handler runs with no member and in
     * preview mode, and only the first stack it produces is returned.
     */
    public static void setupHandler() {
        // Skipped when the handler was set to null; registration errors, such as a null Essentials
        // instance, are printed and otherwise ignored.
        if (specialItemHandler != null)
            try {
                EssHolder.registerResolver("grizzly", s -> {
                    List<ItemStack> items = new ArrayList<>();
                    if (specialItemHandler.handleSpecialItems(null, items, s, true))
                        return !items.isEmpty() ? items.get(0) : null;
                    return null;
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Sets the factory for MetaItemStacks and hands it to Essentials when hooked.
     *
     * @param stackFactory the factory to use
     */
    public static void setStackFactory(MetaItemStackFactory stackFactory) {
        // The factory is stored even when Essentials is missing, so getFactory still uses it for
        // parsing here.
        EssAPI.stackFactory = stackFactory;
        Essentials essentials = getEss();
        if (essentials == null)
            return;
        try {
            // Any Throwable is caught, so an Essentials build without this setter only logs a
            // message.
            essentials.setMetaItemStackFactory(stackFactory::createMetaItemStack);
        } catch (Throwable t) {
            Logger.log("Could not hook into Essentials's MetaItemStackFactory");
        }
    }

    /**
     * Returns null instead of throwing when the lookup fails, including when Essentials classes
     * cannot be loaded.
     */
    public static Essentials getEss() {
        try {
            return EssHolder.getEss();
        } catch (Throwable e) {
            return null;
        }
    }

    public static MetaItemStackFactory getFactory() {
        // Falls back lazily to the plain MetaItemStack constructor and keeps it for later calls.
        if (EssAPI.stackFactory == null) {
            EssAPI.stackFactory = MetaItemStack::new;
        }
        return EssAPI.stackFactory;
    }

    /**
     * EssHolder caches only a non-null instance, so a failed lookup is tried again on the next
     * call.
     */
    public static boolean isHooked() {
        return getEss() != null;
    }

    /**
     * Looks up an item stack by its Essentials item name.
     *
     * @param s item name as known to the Essentials item database
     * @return the item stack, or null if not found
     */
    @Nullable
    public static ItemStack getItemStack(String s) {
        return getItemStack(s, false);
    }

    /**
     * Looks up an item stack by its Essentials item name.
     *
     * @param s       item name as known to the Essentials item database
     * @param logFailure whether a failed lookup is logged
     * @return the item stack, or null if not found
     */
    @Nullable
    public static ItemStack getItemStack(String s, boolean logFailure) {
        // Null input, no Essentials, or a lookup exception all give null; the failure is logged
        // only when logFailure is set.
        ItemStack itemstack = null;
        if (s == null)
            return null;
        if (isHooked()) {
            try {
                itemstack = getEss().getItemDb().get(s, 1);
            } catch (Exception e) {
                if (logFailure) {
                    e.printStackTrace();
                    Bukkit.getLogger().warning("Could not find material for name " + s);
                }
            }
        }
        return itemstack;
    }

    public static Material getMaterial(String s) {
        if (s == null)
            return null;
        Material material;
        // With Essentials the name is resolved through the item database and reduced to its type,
        // and a failed lookup is always logged and gives null; without Essentials, Bukkit's own
        // name matching is used.
        if (isHooked()) {
            try {
                material = getEss().getItemDb().get(s, 1).getType();
            } catch (Exception e) {
                e.printStackTrace();
                Bukkit.getLogger().warning("Could not find material for name " + s);
                material = null;
            }
        } else {
            material = Material.matchMaterial(s);
        }
        return material;
    }

    public static double getMoney(String player) {
        // A missing user comes back from EssHolder as -1, so this returns -1.0.
        return getMoneyExact(player).doubleValue();
    }

    public static BigDecimal getMoneyExact(String player) {
        return EssHolder.getMoneyExact(player);
    }

    public static void setMoney(String name, BigDecimal amount) {
        // EssHolder swallows failures, so callers get no signal when the balance was not set.
        EssHolder.setMoney(name, amount);
    }

    /**
     * BigDecimal.valueOf uses the double's decimal string, so 0.1 stays 0.1 rather than its long
     * binary expansion.
     */
    public static void setMoney(String name, double amount) {
        setMoney(name, BigDecimal.valueOf(amount));
    }

    public static void addMoney(String name, BigDecimal amount) {
        // As with setMoney, failures are swallowed inside EssHolder.
        EssHolder.addMoney(name, amount);
    }

    public static void addMoney(String name, double amount) {
        addMoney(name, BigDecimal.valueOf(amount));
    }

    public static boolean removeMoney(String name, BigDecimal amount) {
        // True only when the subtraction finished without a loan, arithmetic or unknown-user
        // exception.
        return EssHolder.removeMoney(name, amount);
    }

    public static boolean removeMoney(String name, double amount) {
        return removeMoney(name, BigDecimal.valueOf(amount));
    }

    public static boolean hasEnough(String name, BigDecimal amount) {
        return EssHolder.hasEnough(name, amount);
    }

    public static boolean hasEnough(String name, double amount) {
        return hasEnough(name, BigDecimal.valueOf(amount));
    }

    public static User getUser(Member m) {
        // Delegates to the Player overload, which returns null when the member's player is null.
        return getUser(m.getPlayer());
    }

    public static Iterable<User> getOnlineUsers() {
        // Precondition: Essentials must be hooked, because getEss is dereferenced directly.
        return getEss().getOnlineUsers();
    }

    public static User getUser(Player p) {
        if (p == null)
            return null;
        return getEss().getUser(p);
    }

    public static String getNickname(Player p, boolean longnick, boolean withPrefix, boolean withSuffix) {
        // Falls back to the plain player name when Essentials has no user record.
        User user = getEss().getUser(p);
        if (user == null)
            return p.getName();
        return user.getNick(longnick, withPrefix, withSuffix);
    }

    public static List<ItemStack> getItems(Member member, String kitName) throws Exception {
        // Neither money nor command entries are filtered out, and this is not a preview.
        return getItems(member, kitName, false, false);
    }

    public static List<ItemStack> getItems(Member member, String kitName, boolean isPreview) throws Exception {
        // The boolean here is isPreview; itemsOnly stays false, so money and command entries still
        // appear as paper icons.
        return getItems(member, kitName, false, isPreview);
    }

    /**
     * Builds display stacks for a kit without giving anything. Each entry goes first to the
     * special handler, then, unless itemsOnly is set, is tried as money or as a command, and
     * finally is parsed as an item; item entries that fail to parse are printed and skipped.
     */
    public static List<ItemStack> getItems(Member member, String kitName, boolean itemsOnly, boolean isPreview) throws Exception {
        // Names are lower-cased before lookup, so Starter and starter resolve to the same kit.
        kitName = kitName.toLowerCase();
        Kit kit = new Kit(kitName, getEss());
        List<String> items = kit.getItems();
        List<ItemStack> stacks = new ArrayList<>();
        for (String str : items) {
            // Special items take precedence over every other entry form, including money and
            // commands.
            if (handleSpecialItems(member, stacks, str, isPreview))
                continue;
            if (!itemsOnly) {
                // With symbol '$', an entry '$ 500' trims to 500 and becomes a paper icon with
                // that amount in its lore; a non-numeric remainder makes BigDecimal throw out of
                // this method.
                if (str.startsWith(getEss().getSettings().getCurrencySymbol())) {
                    BigDecimal value = new BigDecimal(str.substring(getEss().getSettings().getCurrencySymbol().length()).trim());
                    ItemStack moneyStack = new ItemStack(Material.PAPER);
                    ItemMeta moneyMeta = moneyStack.getItemMeta();
                    moneyMeta.setDisplayName(Util.color("&c&lMoney"));
                    List<String> lore = new ArrayList<>();
                    lore.add(Util.color("&f$" + value));
                    moneyMeta.setLore(lore);
                    moneyStack.setItemMeta(moneyMeta);
                    stacks.add(moneyStack);
                    continue;
                }
                if (str.startsWith("/")) {
                    String command = str;
                    // Placeholders are replaced only when a member is known; with a null member
                    // they stay literal in the lore.
                    if (member != null) {
                        String name = member.getName();
                        command = command.replace("{member}", name);
                        command = command.replace("{player}", name);
                    }
                    ItemStack commandStack = new ItemStack(Material.PAPER);
                    ItemMeta commandMeta = commandStack.getItemMeta();
                    List<String> lore = new ArrayList<>();
                    // Crate give commands appear as tripwire hooks: for '/crate give abc vote 3',
                    // index 3 gives the crate name vote and index 4, when present, sets the
                    // amount.
                    if (command.startsWith("/crate give")) {
                        commandStack.setType(Material.TRIPWIRE_HOOK);
                        String[] s = command.split(" ");
                        if (s.length >= 5) {
                            commandStack.setAmount(Util.parseInt(s[4], 1));
                        }
                        // The crate plugin may be absent, so any Throwable from the lookup falls
                        // back to a name built from the crate token.
                        try {
                            Crate crateByName = JartexCratesPlugin.getPlugin().getCrateByName(s[3]);
                            if (crateByName == null) {
                                commandMeta.setDisplayName("&e&l" + s[3]);
                            } else {
                                commandMeta.setDisplayName(crateByName.getKey().clone().getItemMeta().getDisplayName());
                            }
                        } catch (Throwable t) {
                            commandMeta.setDisplayName("&e&l" + s[3]);
                        }
                    } else {
                        commandMeta.setDisplayName(Util.color("&c&lCommand"));
                        lore.add(Util.color("&f" + command));
                    }
                    commandMeta.setLore(lore);
                    commandStack.setItemMeta(commandMeta);
                    stacks.add(commandStack);
                    continue;
                }
            }
            // Splits on runs of spaces: 'diamond_sword 1 sharpness:5' looks up diamond_sword with
            // amount 1, and the tokens from index 2 on are applied as meta.
            String[] parts = str.split(" +");
            ItemStack parseStack = null;
            try {
                // A bad name or a non-numeric amount leaves parseStack null, so the entry is
                // skipped after the trace is printed.
                parseStack = getEss().getItemDb().get(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            MetaItemStack metaStack = null;
            if (parseStack != null) {
                // Wrapping through getFactory lets a custom factory change how meta tokens are
                // applied.
                metaStack = getFactory().createMetaItemStack(parseStack);
                if (parts.length > 2)
                    try {
                        // Meta is parsed with no command sender; a meta error is printed and the
                        // stack is still added.
                        metaStack.parseStringMeta(null, true, parts, 2, getEss());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            if (metaStack != null)
                stacks.add(metaStack.getItemStack());
        }
        return stacks;
    }

    /**
     * Handles entries like getItems, but for any list and never in preview mode; commands always
     * become generic command papers, with no crate-key case.
     */
    public static List<ItemStack> getItemsFromStrings(List<String> items, @Nullable Member member, boolean itemsOnly) {
        List<ItemStack> stacks = new ArrayList<>();
        for (String str : items) {
            if (handleSpecialItems(member, stacks, str, false))
                continue;
            if (!itemsOnly) {
                if (str.startsWith(getEss().getSettings().getCurrencySymbol())) {
                    BigDecimal value = new BigDecimal(str.substring(getEss().getSettings().getCurrencySymbol().length()).trim());
                    ItemStack moneyStack = new ItemStack(Material.PAPER);
                    ItemMeta moneyMeta = moneyStack.getItemMeta();
                    moneyMeta.setDisplayName(Util.color("&c&lMoney"));
                    List<String> lore = new ArrayList<>();
                    lore.add(Util.color("&f$" + value));
                    moneyMeta.setLore(lore);
                    moneyStack.setItemMeta(moneyMeta);
                    stacks.add(moneyStack);
                    continue;
                }
                if (str.startsWith("/")) {
                    String command = str;
                    if (member != null) {
                        String name = member.getName();
                        command = command.replace("{member}", name);
                        command = command.replace("{player}", name);
                    }
                    ItemStack commandStack = new ItemStack(Material.PAPER);
                    ItemMeta commandMeta = commandStack.getItemMeta();
                    commandMeta.setDisplayName(Util.color("&c&lCommand"));
                    List<String> lore = new ArrayList<>();
                    lore.add(Util.color("&f" + command));
                    commandMeta.setLore(lore);
                    commandStack.setItemMeta(commandMeta);
                    stacks.add(commandStack);
                    continue;
                }
            }
            String[] parts = str.split(" +");
            ItemStack parseStack = null;
            try {
                parseStack = getEss().getItemDb().get(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            MetaItemStack metaStack = null;
            if (parseStack != null) {
                metaStack = getFactory().createMetaItemStack(parseStack);
                if (parts.length > 2)
                    try {
                        metaStack.parseStringMeta(null, true, parts, 2, getEss());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            if (metaStack != null)
                stacks.add(metaStack.getItemStack());
        }
        return stacks;
    }

    /**
     * Handles items not handled by Essentials
     *
     * @param member may be null, e.g. for previews
     */
    public static boolean handleSpecialItems(@Nullable Member member, List<ItemStack> stacks, String str, boolean isPreview) {
        // Returning true means the string was consumed, and every caller then skips all other
        // parsing for it.
        return specialItemHandler.handleSpecialItems(member, stacks, str, isPreview);
    }

    public static void displayKit(Member member, SynerenMenu<Member> previous, String kitName) throws Exception {
        kitName = kitName.toLowerCase();
        // The true passed here is isPreview, so money and command entries show as paper icons and
        // the special handler runs in preview mode.
        List<ItemStack> kitItems = getItems(member, kitName, true);
        String titleName = "Previewing Kit: " + StringUtil.capitalizeFirstLetter(kitName.replace("_", " "));
        // The row count is Util.fit of the item count divided by nine slots per row.
        int rows = Util.fit(kitItems.size()) / 9;
        displayKit(member, previous, kitName, titleName, rows);
    }

    public static void displayKit(Member member, SynerenMenu<Member> previous, String kitName, String titleName, int rows) throws Exception {
        kitName = kitName.toLowerCase();
        List<ItemStack> kitItems = getItems(member, kitName, true);
        SynerenMenu<Member> menu = new SynerenMenu<>(titleName, rows);
        menu.addItem(kitItems);
        if (previous != null) {
            // Closing the preview reopens the previous menu for the same member.
            menu.setCloseHandler((e) -> {
                previous.openMenu(member);
            });
        }
        menu.openMenu(member);
    }

    public static Kit getKit(String kitName) {
        Kit kit = null;
        try {
            // Unlike the other kit methods, the name is passed on as given, without lower-casing;
            // a failure is printed and gives null.
            kit = new Kit(kitName, getEss());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return kit;
    }

    public static long getNextUse(Player p, String kitName) throws Exception {
        kitName = kitName.toLowerCase();
        Kit kit = new Kit(kitName, getEss());
        // The result is Kit.getNextUse for this player's Essentials user.
        return kit.getNextUse(getEss().getUser(p));
    }

    /**
     * Gives the kit: money is paid, commands run from the console, and items go into the
     * inventory. Special items are collected and added after all other entries. Anything that does
     * not fit is dropped at the player's location, and the kit-full message is sent at most once.
     */
    public static void giveKit(Member member, String kitName) {
        kitName = kitName.toLowerCase();

        User user = getEss().getUser(member);
        Kit kit = null;
        List<String> items = null;
        boolean spew = false;
        try {
            // If construction fails, kit stays null, and the getItems call below throws and
            // returns before anything is given.
            kit = new Kit(kitName, getEss());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Passes the user to Kit.getItems, whereas the preview paths call it without one.
            items = kit.getItems(user);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        List<ItemStack> specialItems = new ArrayList<>();
        // The essentials.oversizedstacks permission allows stacks up to the configured oversized
        // size when adding items and leaves leftovers uncapped when dropping.
        boolean allowOversizedStacks = user.isAuthorized("essentials.oversizedstacks");
        for (String str : items) {
            if (handleSpecialItems(member, specialItems, str, false))
                continue;
            if (str.startsWith(getEss().getSettings().getCurrencySymbol())) {
                BigDecimal value = new BigDecimal(str.substring(getEss().getSettings().getCurrencySymbol().length()).trim());
                Trade t = new Trade(value, getEss());
                try {
                    // Overflow mode DROP is passed to Essentials; a MaxMoneyException is ignored
                    // and the loop moves on.
                    t.pay(user, Trade.OverflowType.DROP);
                } catch (MaxMoneyException ignored) {
                }
                continue;
            }
            if (str.startsWith("/")) {
                // The slash is stripped and placeholders are filled with the user's name, so
                // '/give {player} stone' for user abc runs 'give abc stone' from the console.
                String command = str.substring(1);
                String name = user.getName();
                command = command.replace("{member}", name);
                command = command.replace("{player}", name);
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command);
                continue;
            }
            String[] parts = str.split(" +");
            ItemStack parseStack = null;
            try {
                parseStack = getEss().getItemDb().get(parts[0], parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            MetaItemStack metaStack = null;
            if (parseStack != null) {
                metaStack = getFactory().createMetaItemStack(parseStack);
                if (parts.length > 2)
                    try {
                        metaStack.parseStringMeta(null, true, parts, 2, getEss());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
            // Unparsable entries are skipped without affecting the rest of the kit.
            if (metaStack == null)
                continue;
            Map<Integer, ItemStack> overfilled;
            // The add helpers return the leftovers keyed by index; an empty map means everything
            // fit.
            if (allowOversizedStacks)
                overfilled = InventoryWorkaround.addOversizedItems(user.getBase().getInventory(), getEss().getSettings().getOversizedStackSize(), metaStack.getItemStack());
            else
                overfilled = InventoryWorkaround.addItems(user.getBase().getInventory(), metaStack.getItemStack());
            for (ItemStack itemStack : overfilled.values()) {
                int spillAmount = itemStack.getAmount();
                // With the permission no cap is applied, so each leftover is dropped in a single
                // pass at its full amount.
                if (!allowOversizedStacks)
                    itemStack.setAmount(spillAmount < itemStack.getMaxStackSize() ? spillAmount : itemStack.getMaxStackSize());
                // Subtracts the capped amount each pass; the same stack object is dropped
                // repeatedly and trimmed to what remains, e.g. 100 arrows drop as 64 and 36.
                for (; spillAmount > 0; spillAmount -= itemStack.getAmount()) {
                    itemStack.setAmount(Math.min(spillAmount, itemStack.getAmount()));
                    user.getWorld().dropItemNaturally(user.getLocation(), itemStack);
                }
                // A flag rather than a message here, so the player is told at most once however
                // many stacks spilled.
                spew = true;
            }
        }
        // Special items are added only after every regular entry, using the same add and drop
        // rules.
        for (ItemStack stack : specialItems) {
            Map<Integer, ItemStack> overfilled;
            if (allowOversizedStacks)
                overfilled = InventoryWorkaround.addOversizedItems(user.getBase().getInventory(), getEss().getSettings().getOversizedStackSize(), stack);
            else
                overfilled = InventoryWorkaround.addItems(user.getBase().getInventory(), stack);
            for (ItemStack itemStack : overfilled.values()) {
                int spillAmount = itemStack.getAmount();
                if (!allowOversizedStacks)
                    itemStack.setAmount(spillAmount < itemStack.getMaxStackSize() ? spillAmount : itemStack.getMaxStackSize());
                for (; spillAmount > 0; spillAmount -= itemStack.getAmount()) {
                    itemStack.setAmount(Math.min(spillAmount, itemStack.getAmount()));
                    user.getWorld().dropItemNaturally(user.getLocation(), itemStack);
                }
                spew = true;
            }
        }
        // Pushes the directly changed inventory to the client.
        user.getBase().updateInventory();
        if (spew)
            user.sendMessage(I18n.tl("kitInvFull"));
    }

    /**
     * Returns the raw field, which may still be null, unlike getFactory.
     */
    public static MetaItemStackFactory getStackFactory() {
        return stackFactory;
    }

    public static SpecialItemHandler getSpecialItemHandler() {
        return specialItemHandler;
    }

    /**
     * The grizzly resolver reads this field each time it resolves, so it also picks up the new
     * handler.
     */
    public static void setSpecialItemHandler(SpecialItemHandler specialItemHandler) {
        EssAPI.specialItemHandler = specialItemHandler;
    }

    /**
     * Reflects the version check only after EssHolder.getEss has found the plugin; until then it
     * holds the initial true.
     */
    public static boolean isItemsOnly() {
        return isItemsOnly;
    }

    /**
     * Keeps all direct calls to the Essentials plugin instance and its static Economy API; the
     * economy exceptions these calls declare are caught here and turned into return values.
     */
    public static class EssHolder {
        // Cached Essentials instance, looked up once
        public static Essentials ess;

        /**
         * Registers with Core's plugin as owner; throws when getEss yields null.
         */
        public static void registerResolver(String name, IItemDb.ItemResolver resolver) throws Exception {
            getEss().getItemDb().registerResolver(Core.getPlugin(), name, resolver);
        }

        public static BigDecimal getMoneyExact(String player) {
            try {
                return Economy.getMoneyExact(player);
            } catch (UserDoesNotExistException | ClassCastException ignored) {
                // -1 marks an unknown user or a ClassCastException, so callers must not treat it
                // as a real balance.
                return BigDecimal.valueOf(-1);
            }
        }

        public static void setMoney(String name, BigDecimal amount) {
            try {
                // A disallowed loan, an arithmetic error or an unknown user makes this return
                // silently.
                Economy.setMoney(name, amount);
            } catch (NoLoanPermittedException | ArithmeticException | UserDoesNotExistException ignored) {
            }
        }

        public static void addMoney(String name, BigDecimal amount) {
            try {
                Economy.add(name, amount);
            } catch (NoLoanPermittedException | ArithmeticException | UserDoesNotExistException ignored) {
            }
        }

        public static boolean removeMoney(String name, BigDecimal amount) {
            try {
                // A subtraction that would need a loan, or any arithmetic or unknown-user error,
                // returns false.
                Economy.substract(name, amount);
                return true;
            } catch (NoLoanPermittedException | ArithmeticException | UserDoesNotExistException ignored) {
                return false;
            }
        }

        public static boolean hasEnough(String name, BigDecimal amount) {
            try {
                // Unknown users and arithmetic errors count as not having enough.
                return Economy.hasEnough(name, amount);
            } catch (ArithmeticException | UserDoesNotExistException ignored) {
                return false;
            }
        }

        public static Essentials getEss() {
            try {
                // When the plugin is not found, the version check below throws and is swallowed,
                // leaving ess null and isItemsOnly unchanged until a later call finds it.
                if (ess == null) {
                    ess = (Essentials) Bukkit.getPluginManager().getPlugin("Essentials");
                    // The items-only flag is whether the plugin's version string contains
                    // 'itemsonly'.
                    isItemsOnly = ess.getDescription().getVersion().contains("itemsonly");
                }
            } catch (Throwable ignored) {
            }
            return ess;
        }
    }
}
