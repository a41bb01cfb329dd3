/*
 * A coin shop listing that is bought in one or more units. getItem builds the shop icon.
 * openSelectAmount shows a menu of fixed amounts, each of which leads into attemptPurchase.
 * attemptPurchase checks the listing limit, then the buyer's cooldown, then their balance. Only
 * after all three pass does it take the cost, record the purchase, run the listing's commands and
 * give the voucher for each unit. The type is then saved and an event and message follow.
 */
package net.syneren.common.modules.modules.mobcoins.objects;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;

import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;
import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.mobcoins.MobCoins;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.modules.modules.mobcoins.TransferCurrency;
import net.syneren.common.modules.modules.mobcoins.events.MobCoinsSpentEvent;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.requirements.Requirable;
import net.syneren.common.utils.requirements.SynerenRequirement;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.inventory.ItemStack;

/**
 * An item of the coin shop: each one bought costs price in the shop's currency, runs the item's
 * commands for the buyer and gives its voucher. A listing sells at most maxPurchasesEachListing
 * (-1 means no limit).
 */
@Getter
@Setter
public class TransferItem extends TransferDummyItem {

    private TransferType type;
    private int price;
    private List<String> commands;
    /**
     * When this list is empty the item gets the single-purchase lore. Otherwise it gets the lore
     * for choosing an amount.
     */
    private List<Integer> availableAmounts = Lists.newArrayList();
    private double chance;
    private String playerhead;
    private int maxPurchasesEachListing = -1;
    private String voucher;
    /**
     * Counts units sold across all buyers and is checked against maxPurchasesEachListing.
     */
    private int purchases;

    /**
     * The time of each buyer's last purchase, by unique id, used for the cooldown.
     */
    private final Map<UUID, Long> lastPurchases = new ConcurrentHashMap<>();

    /**
     * For a price of 50 and an amount of 3, {price} is 150; {left} is the limit minus units
     * already sold.
     */
    private PlaceholderBuilder placeholders(int amount) {
        return new PlaceholderBuilder()
                .append("{price}", price * amount)
                .append("{amount}", amount)
                .append("{left}", maxPurchasesEachListing - purchases);
    }

    private ItemBuilder createIcon() {
        ItemBuilder builder = createBuilder();
        if (playerhead != null) builder.setSkullOwner(playerhead);
        // The configured name only overrides the base item's name when one is set.
        return getName() == null ? builder : builder.setName(getName());
    }

    public ItemStack getItem(MobCoinsMember member) {
        MobCoins mobCoins = Core.getModule(MobCoins.class);
        PlaceholderBuilder placeholders = placeholders(1);
        ItemBuilder builder = createIcon();
        if (getLore() != null) getLore().forEach(line -> builder.addLoreLine(line, placeholders));
        // Shop icons use amount 1 for their placeholders.
        List<String> defaultLore = availableAmounts.isEmpty() ? mobCoins.getDefaultLore(this) : mobCoins.getDefaultAmountLore(this);
        defaultLore.forEach(line -> builder.addLoreLine(line, placeholders));
        return builder.toItemStack();
    }

    public void openSelectAmount(MobCoinsMember member, MobCoins mobCoins, TransferCurrency currency) {
        // The listing's key titles the menu when it has no name.
        SynerenMenu<Member> menu = new SynerenMenu<>(getName() == null ? getKey() : getName(), Util.fitLines(availableAmounts.size()));
        int slot = 0;
        for (int amount : availableAmounts) {
            // The icon's stack size is kept within 1 to 64, so an amount of 128 shows 64 and 0
            // shows 1. The purchase still uses the real amount.
            ItemBuilder builder = createIcon().setAmount(Math.max(1, Math.min(64, amount)));
            mobCoins.getAmountLore().forEach(line -> builder.addLoreLine(line, placeholders(amount)));
            menu.addMenuClick(builder.toItemStack(), clickType -> {
                // The menu is closed before the purchase runs, so its messages are not hidden
                // behind the menu.
                member.closeInventory();
                attemptPurchase(member, mobCoins, currency, amount);
            }, slot++);
        }
        menu.openMenu(member);
    }

    public void attemptPurchase(MobCoinsMember member, MobCoins mobCoins, TransferCurrency currency) {
        attemptPurchase(member, mobCoins, currency, 1);
    }

    public void attemptPurchase(MobCoinsMember member, MobCoins mobCoins, TransferCurrency currency, int amount) {
        // The whole amount must fit under the limit. With a limit of 10, 8 sold and 3 requested,
        // 11 > 10 is refused.
        if (maxPurchasesEachListing != -1 && purchases + amount > maxPurchasesEachListing) {
            member.msg(mobCoins.getConfig().getString("messages.sold-out").replace("{max}", String.valueOf(maxPurchasesEachListing)));
            return;
        }
        // The cooldown is configured in seconds and applies per buyer to this listing. With 5 s
        // configured and the last buy 2 s ago, about 3000 ms remain and are shown.
        long cooldown = TimeUnit.SECONDS.toMillis(mobCoins.getConfig().getLong("purchase-cooldown"));
        Long last = lastPurchases.get(member.getUniqueId());
        if (last != null && last + cooldown > System.currentTimeMillis()) {
            member.msg(mobCoins.getConfig().getString("messages.purchase-cooldown")
                    .replace("{cooldown}", DurationFormatter.LONG.formatMillis(last + cooldown - System.currentTimeMillis())));
            return;
        }
        // SOULS pays in souls; any other currency pays in mob coins.
        Requirable<? extends Member, ?> requirable = currency == TransferCurrency.SOULS ? SynerenRequirement.SOULS : SynerenRequirement.MOB_COINS;
        int cost = price * amount;
        if (!requirable.hasMember(member, cost)) {
            member.msg(mobCoins.getConfig().getString("messages.not-enough").replace("{amount}", String.valueOf(cost)));
            return;
        }
        // The callback does nothing, and the steps below run right after this call returns.
        requirable.takeMember(member, cost, taken -> {
        });
        // Sales and the buyer's time are recorded before rewards are handed out.
        purchases += amount;
        lastPurchases.put(member.getUniqueId(), System.currentTimeMillis());

        // Each unit runs every command through the console with {member} replaced and gives one
        // voucher. A voucher name that resolves to nothing gives no item.
        for (int i = 0; i < amount; i++) {
            for (String command : commands) {
                Util.console(command.replace("{member}", member.getName()));
            }
            Voucher v = voucher == null ? null : JartexVouchersPlugin.getPlugin().getVoucher(voucher);
            if (v != null) Util.giveItemStack(member.getPlayer(), v.getItem(member));
        }
        // Saves through the type, which holds the data for this listing's purchase count.
        if (type != null) type.saveData();

        // The event carries the units bought and the total cost.
        new MobCoinsSpentEvent(member, amount, this, cost).callEvent();
        member.msg(mobCoins.getConfig().getString("messages.purchase-success"));
        member.playSound(mobCoins.getConfig().getString("sounds.purchase-success"), 5, 1);
    }
}
