/*
 * Withdraws a member's mobcoins into signed paper cheques and reads them back, as an
 * Integer-valued Currency over MobCoinsMember. It follows the same lore layout as the EXP bottle
 * currency: getCurrency writes Value and Signer lines, getValue parses the first of them, and
 * isCurrency matches the exact coloured cheque name. Balance reads and writes go straight to the
 * member's mobcoin methods, and long arithmetic guards against int overflow.
 */
package net.syneren.common.currency;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.currency.core.CurrencyOverflowException;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.Millies;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class MobcoinsCurrency extends Currency<MobCoinsMember, Integer> {

    @Override
    public String getName() {
        return "Mobcoins";
    }

    @Override
    public String getCommandName() {
        return "mobcoinswithdraw";
    }

    @Override
    public List<String> getCommandAliases() {
        return Arrays.asList("withdrawmobcoins", "mobcoinscheque", "mobcoinsbanknote");
    }

    @Override
    public void getCommandUsage(MobCoinsMember sender, String label) {
        sender.msg("&e/" + label + " <mobcoins per cheque> [amount of cheques]");
        sender.msg("&7Convert <mobcoins per cheque> Mobcoins into cheque(s).");
    }

    @Override
    public Integer getTotalAmount(MobCoinsMember member) {
        return member.getMobCoins();
    }

    @Override
    public Integer getValue(ItemStack stack) {

        int level = 0;
        List<String> lore = stack.getItemMeta().getLore();

        String value_format = getColor2() + "Value:&f {value} Mobcoins";
        List<String> formatLore = Collections.singletonList(value_format);

        int index = 0;
        String value = "";
        for (String format : formatLore) {
            format = Util.color(format);
            String lor = lore.get(index);

            if (format.contains("{value}")) {
                String[] left = format.split(Pattern.quote("{value}"));
                if (left.length >= 1) {
                    value = lor.replace(left[0], "");
                }
                if (left.length >= 2) {
                    value = value.replace(left[1], "");
                }
            }
            index++;
        }

        if (Util.isInteger(Util.strip(Util.color(value.replace(",", "").replace(".", ""))))) {
            level = Integer.parseInt(Util.strip(Util.color(value.replace(",", "").replace(".", ""))));
        }

        return level;
    }

    /**
     * Removes minus signs, so -300 becomes 300; unlike the EXP version, exceptions from
     * Millies.getInteger pass through unchanged.
     */
    @Override
    public Integer parse(String value, MobCoinsMember member) {
        return Millies.getInteger(value.replaceAll("-", ""));
    }

    @Override
    public ItemStack getCurrency(int amount, Integer level, String name) {
        return Item.getItem(Material.PAPER, amount,
                getColor1() + "&lMobcoins Cheque&f (Right Click)",
                Arrays.asList(
                        getColor2() + "Value:&f " + Util.format(level) + " Mobcoins",
                        getColor2() + "Signer:&f " + name
                ));
    }

    /**
     * Bank notes are paper too, so a cheque is told apart only by its exact coloured display name,
     * with &f or &7 before (Right Click).
     */
    @Override
    public boolean isCurrency(ItemStack stack) {
        return stack.getType() == Material.PAPER
                && stack.hasItemMeta()
                && stack.getItemMeta().hasLore()
                && stack.getItemMeta().hasDisplayName()
                && (stack.getItemMeta().getDisplayName().equals(Util.color(getColor1() + "&lMobcoins Cheque&f (Right Click)"))
                || stack.getItemMeta().getDisplayName().equals(Util.color(getColor1() + "&lMobcoins Cheque&7 (Right Click)")));
    }

    @Override
    public void hasEnoughCurrency(MobCoinsMember member, Integer number, Consumer<Boolean> hasEnoughCurrency) {
        // Compares against the current balance and answers through the callback at once.
        hasEnoughCurrency.accept(number <= member.getMobCoins());
    }

    @Override
    public void giveCurrency(MobCoinsMember member, Integer number, Consumer<Boolean> success) {

        // Computed as long: at 2,147,483,640 coins, a 100-coin cheque pushes the sum past
        // Integer.MAX_VALUE, so the balance is capped there and the member is told some coins were
        // lost.
        long level = (long) member.getMobCoins() + number;
        if (level > Integer.MAX_VALUE) {
            member.setMobCoins(Integer.MAX_VALUE);
            member.msg("&c&l(!)&c The Mobcoins Cheque you used is too large, due to limitations some mobcoins was lost.");
        } else {
            member.addMobCoins(number);
        }

        success.accept(true);
    }

    @Override
    public Integer multiply(Integer value1, int value2) throws CurrencyOverflowException {
        // A product above Integer.MAX_VALUE, such as 30,000,000 times 100, throws
        // CurrencyOverflowException instead of wrapping.
        long result = (long) value1 * value2;
        if (result > Integer.MAX_VALUE) {
            throw new CurrencyOverflowException();
        } else {
            return Math.round(result);
        }
    }

    /**
     * Checked before a cheque is used; returning true cancels the use and sends the exceed
     * message.
     */
    @Override
    public boolean cancelCurrencyUsage(MobCoinsMember member, Integer number) {
        long level = (long) member.getMobCoins() + number;
        if (level > Integer.MAX_VALUE) {
            member.msg("&c&l(!)&c The Mobcoins Cheque you are trying to use will exceed your maximum mobcoins amount.");
            return true;
        }
        return false;
    }

    /**
     * canMake set to true picks the wording for creating cheques, and false picks the wording for
     * redeeming them.
     */
    @Override
    public void sendOverlowMessage(boolean canMake, MobCoinsMember member) {
        if (canMake) {
            member.msg("&c&l(!)&c The Mobcoins Cheque you are trying to make will exceed your maximum mobcoins amount.");
        } else {
            member.msg("&c&l(!)&c The Mobcoins Cheque you are trying to use will exceed your maximum mobcoins amount.");
        }
    }

    @Override
    public boolean cancelValuePerNoteIsNotHighEnough(MobCoinsMember member, Integer valuePerNote) {

        // Cheques under 100 mobcoins are refused: 99 triggers the message and a true (cancel)
        // result.
        int min = 100;
        if (valuePerNote < min) {
            member.msg("&c&l(!)&c You must withdraw at last " + min + " mobcoins per cheque.");
            return true;
        }

        return false;
    }

    @Override
    public boolean cancelCannotUseCurrencyMsg(MobCoinsMember sender, Integer value) {
        // Catches getValue's 0 fallback and any other value below 1.
        if (value < 1) {
            sender.msg("&c&l(!)&c You cannot use this Mobcoins Cheque.");
            return true;
        }
        return false;
    }

    @Override
    public void removeCurrency(MobCoinsMember member, Integer number, Consumer<Boolean> consumer) {
        // Removes the coins and always reports success; no balance check happens here.
        member.removeMobCoins(number);
        consumer.accept(true);
    }

    @Override
    public String format(Integer number) {
        return Util.format(number) + " Mobcoins";
    }

    @Override
    public String getHasNotEnoughCurrencyMsg() {
        return Core.getType().getPrefix("&c") + "&c You do not have enough mobcoins.";
    }
}
