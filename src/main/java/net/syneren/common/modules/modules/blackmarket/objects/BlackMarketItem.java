package net.syneren.common.modules.modules.blackmarket.objects;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import lombok.Data;

import net.syneren.common.currency.syneren.SynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.config.placeholder.ConfigPlaceholder;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.logging.Logger;
import net.syneren.common.utils.plugin.EssAPI;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

@Data
public class BlackMarketItem<T extends Member, X extends Number> {

    /**
     * The key of the item
     */
    private String key;

    /** The {@link BlackMarketType} of the item
     */
    private BlackMarketType type;

    /**
     * The list of commands that will be dispatched.
     * Basic config (dont put the slash before the command)
     * Placeholders: {player}, {member} = Player name
     */
    private List<String> commands;

    /**
     * The slot in the inventory for the item
     */
    private int slot = -1;

    /**
     * The chance for the item (used for random generation)
     */
    private double chance;

    /**
     * Custom placeholders and values
     */
    private List<ConfigPlaceholder> configPlaceholders;

    /**
     * The price of the item
     */
    private int price;

    /**
     * The currency of the item
     */
    private SynerenCurrency<T, X> currency;

    /**
     * The material of the item
     */
    private String material;
    /**
     * The amount of the item
     */
    private int amount;
    /**
     * The name of the item
     */
    private String name;
    /**
     * The skull owner used for a player head item
     */
    private String playerhead;
    /**
     * The lore of the item
     */
    private List<String> lore;
    /**
     * The maximum of purchases in a listing (-1 for unlimited)
     */
    private int maxPurchasesEachListing = -1;
    /**
     * The name of the voucher to show instead of a material
     */
    private String voucher;
    /**
     * The number of purchases in the current listing
     */
    private int purchases = 0;

    /**
     * The item cached
     */
    private ItemStack item;

    public BlackMarketItem(SynerenCurrency<T, X> currency) {
        this.currency = currency;
    }

    /**
     * The built stack is cached. If building fails, the item stays null and later calls try again.
     */
    public ItemStack getItem() {
        if (this.item == null) {
            try {
                if (voucher != null) {
                    Voucher v = JartexVouchersPlugin.getPlugin().getVoucher(voucher);
                    if (v == null) {
                        Logger.debug("[BlackMarketModule:BlackMarketItem] Cannot find voucher: " + this.key);
                        return null;
                    }
                    ItemBuilder builder = new ItemBuilder(v.getItem());
                    List<String> voucherLore = builder.getLore();
                    // Highest index first, so no removal shifts a line that is still to be
                    // removed; a line marked twice is removed once.
                    Set<Integer> toRemove = new TreeSet<>(Collections.reverseOrder());
                    // Each lore line with the right-click hint is marked for removal along with
                    // the line before it. When it is the first line, only that line is marked.
                    for (int i = 0; i < voucherLore.size(); i++) {
                        String s = voucherLore.get(i);
                        if (s.contains(Util.color("&a&lRight-click&7"))) {
                            toRemove.add(i);
                            if (i > 0) {
                                toRemove.add(i - 1);
                            }
                        }
                    }
                    for (Integer integer : toRemove) {
                        voucherLore.remove(integer.intValue());
                    }
                    builder.setLore(voucherLore);
                    PlaceholderBuilder placeholders = new PlaceholderBuilder();
                    placeholders.add("{price}", currency.getDisplayName(this.price));
                    // "{left}" is baked into the cached stack, so it updates only when the cache
                    // is cleared.
                    placeholders.add("{left}", getItemsLeft());
                    builder.addLoreLines(this.lore, placeholders);
                    builder.setAmount(this.amount);
                    this.item = builder.toItemStack();
                    return this.item;
                }

                ItemBuilder builder = new ItemBuilder(EssAPI.getEss().getItemDb().get(this.material, amount));
                builder.setName(this.name);
                if(this.playerhead != null && !this.playerhead.isEmpty()){
                    // A player head overrides the configured material, and durability 3 is the
                    // player-skull variant.
                    builder.setType(Material.SKULL_ITEM);
                    builder.setDurability((short) 3);
                    builder.setSkullOwnerNMS(this.playerhead);
                }
                PlaceholderBuilder placeholders = new PlaceholderBuilder();
                placeholders.add("{price}", currency.getDisplayName(this.price));
                placeholders.add("{left}", getItemsLeft());
                builder.setLore(this.lore, placeholders);
                this.item = builder.toItemStack();
            } catch (Exception e) {
                Logger.debug("[BlackMarketModule:BlackMarketItem] Cannot get item for key: " + this.key);
                e.printStackTrace();
            }
        }
        return this.item;
    }

    public String getItemsLeft() {
        // With no limit, the "{left}" placeholder is replaced by an empty string.
        if (maxPurchasesEachListing == -1) {
            return "";
        }
        // check if the item is already purchased too many times
        if (this.purchases >= maxPurchasesEachListing) {
            return "&c&lSold out!";
        }
        return Util.format(maxPurchasesEachListing - purchases);
    }

    public void purchaseItem(Member member) {
        // Clearing the cache only for limited items makes the next getItem rebuild the lore with
        // the new remaining count.
        if (maxPurchasesEachListing != -1) {
            this.item = null;
            this.purchases++;
        }
        // Commands run as the console after the placeholders are filled in, and "{player}" and
        // "{member}" both give the buyer's name.
        for (String cmd : commands) {
            PlaceholderBuilder builder = new PlaceholderBuilder();

            if (configPlaceholders != null) {
                for (ConfigPlaceholder configPlaceholder : configPlaceholders) {
                    builder.add(configPlaceholder.getPlaceholder(), configPlaceholder.getPlaceholderResult());
                }
            }
            builder.add("{player}", member.getName());
            builder.add("{member}", member.getName());

            String replace = Util.placeholder(cmd, builder.getPlaceholders());
            Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), replace);
        }
    }
}
