/*
 * Turns one configured reward entry string into item stacks appended to the caller's list,
 * choosing a branch by prefix: expbottle: and banknote: build a currency item through the currency
 * module, special_set: adds every item of a named set bonus, crate: adds crate keys, and voucher:
 * adds voucher items. The return value tells the caller whether the entry was a special one, so
 * false leaves the entry to the caller's ordinary item handling. Lookups that find nothing are
 * logged but still count as handled and add nothing, while a crate or voucher entry that throws
 * returns false.
 */
package net.syneren.common.utils.plugin;

import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.currency.BanknoteCurrency;
import net.syneren.common.currency.ExpbottleCurrency;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.specials.bonus.Bonuses;
import net.syneren.common.specials.bonus.data.ImprovedSetBonus;
import net.syneren.common.utils.logging.Logger;
import net.jartex.crates.JartexCratesPlugin;
import net.jartex.crates.object.Crate;
import net.jartex.vouchers.JartexVouchersPlugin;
import net.jartex.vouchers.voucher.Voucher;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public interface SpecialItemHandler {
    /**
     * @return true if the entry was handled, false if it is not a special entry or could not be parsed
     */
    default boolean handleSpecialItems(@Nullable Member member, List<ItemStack> stacks, String entry, boolean isPreview) {
        final String specialSet = "special_set:";
        final String prefix = "crate:";
        final String voucherPrefix = "voucher:";
        final String expbottlePrefix = "expbottle:";
        final String banknotePrefix = "banknote:";

        // Both flags are computed first so the two currency kinds can share one lookup and
        // item-building path, differing only in prefix length and currency class.
        final boolean isBanknote = entry.startsWith(banknotePrefix);
        final boolean isExpbottle = entry.startsWith(expbottlePrefix);

        if (isExpbottle || isBanknote) {
            final String search;
            final Class<? extends Currency<?, ?>> currencyClazz;

            if (isExpbottle) {
                search = entry.substring(expbottlePrefix.length());
                currencyClazz = ExpbottleCurrency.class;
            } else {
                search = entry.substring(banknotePrefix.length());
                currencyClazz = BanknoteCurrency.class;
            }

            Currency<?, ? extends Number> currency = Core.getModuleManager().get(CurrencyModule.class).get(currencyClazz);
            // The text after the prefix is passed on with a count of 1; a null stack is logged and
            // still reported as handled, so the entry yields no item.
            ItemStack stack = currency.generateCurrencyItemStack(1, search, Core.getType().getFullName());
            if (stack == null) {
                Logger.log("Could not find currency: " + search);
                return true;
            }
            stacks.add(stack);
            return true;
        } else if (entry.startsWith(specialSet)) {
            final String set = entry.substring(specialSet.length());
            ImprovedSetBonus improvedSetBonus = Bonuses.getImprovedSetBonus(set);
            if (improvedSetBonus == null) {
                Logger.log("Could not find set: " + set);
                return true;
            }

            stacks.addAll(improvedSetBonus.getAllSetItems());
            return true;
        } else if (entry.startsWith(prefix)) {
            String search = entry.substring(prefix.length());
            try {
                // Crate entries take the form crate:name or crate:name:amount, e.g. crate:vote:3
                // splits into [vote, 3] and adds crate.getKey(3); a non-numeric amount throws
                // NumberFormatException, which the catch turns into false.
                String[] split = search.split(":");
                Crate crate = JartexCratesPlugin.getPlugin().getCrateByName(split[0]);
                if (crate == null) {
                    Logger.log("Could not find crate: " + search);
                    return true;
                }

                int amount = 1;

                if (split.length > 1) {
                    amount = Integer.parseInt(split[1]);
                }

                stacks.add(crate.getKey(amount));
                return true;
            } catch (Exception ex) {
                Logger.log("Invalid kit entry found: " + entry);
                ex.printStackTrace();
                return false;
            }
        } else if (entry.startsWith(voucherPrefix)) {
            String search = entry.substring(voucherPrefix.length());
            try {
                // Same name or name:amount layout as crates; the amount overwrites the stack size
                // of whichever voucher item is produced.
                String[] split = search.split(":");
                Voucher voucher = JartexVouchersPlugin.getPlugin().getVoucher(split[0]);
                if (voucher == null) {
                    Logger.log("Could not find voucher: " + search);
                    return true;
                }

                int amount = 1;

                if (split.length > 1) {
                    amount = Integer.parseInt(split[1]);
                }

                ItemStack item = null;
                // The shared HooksAPI flag is set after the first failure of the member-aware
                // getItem, so later calls skip it and go straight to the plain item instead of
                // throwing again.
                if (!HooksAPI.OUTDATED_VOUCHERS) {
                    try {
                        item = voucher.getItem(member);
                    } catch (Throwable t) {
                        Logger.red("Using outdated vouchers plugin");
                        HooksAPI.OUTDATED_VOUCHERS = true;
                        t.printStackTrace();
                    }
                }

                // The plain item is cloned before setAmount so that resizing does not change the
                // stack held by the voucher itself.
                if (item == null) {
                    item = voucher.getItem().clone();
                }
                item.setAmount(amount);
                stacks.add(item);
                return true;
            } catch (Exception ex) {
                Logger.log("Invalid kit entry found: " + entry);
                ex.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
}
