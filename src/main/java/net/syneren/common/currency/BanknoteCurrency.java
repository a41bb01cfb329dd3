/*
 * Turns a member's money balance into paper bank-note items and back, as the Double-valued
 * Currency implementation. getCurrency builds a note whose first lore line shows the value, and
 * getValue parses that line back. isCurrency recognises notes by material and stripped display
 * name, and also by an NBT version tag when a custom version is set. Balance checks and changes
 * are passed to the Member's money methods, which answer through callbacks.
 */
package net.syneren.common.currency;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.syneren.common.Core;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Millies;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.nbt.SafeNBT;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class BanknoteCurrency extends Currency<Member, Double> {

    /**
     * Minimum money per note used by cancelValuePerNoteIsNotHighEnough; it is public, static and
     * non-final, so changing it affects every instance.
     */
    public static double MIN_PER_NOTE = 100d;

    @Override
    public String getName() {
        return "BankNote";
    }

    @Override
    public String getCommandName() {
        return "banknote";
    }

    @Override
    public List<String> getCommandAliases() {
        return Arrays.asList("banknotes", "withdraw", "withdrawmoney");
    }

    @Override
    public void getCommandUsage(Member sender, String label) {
        sender.msg("&e/" + label + " <money per note> <amount of notes>");
        sender.msg("&7Convert <money per note> money into banknote(s).");
        sender.msg("&7Use &e/balance&7 to view your current money.");
    }

    @Override
    public Double getTotalAmount(Member member) {
        return member.getBalance();
    }

    @Override
    public Double getValue(ItemStack stack) {

        String value_format = getColor2() + "Value:&f ${value}";
        String format = value_format;

        double money = 0.0;

        List<String> lore = stack.getItemMeta().getLore();

        int index = 0;
        String value = "";
        for (String formate : Collections.singletonList(format)) {

            formate = Util.strip(Util.color(formate));
            String lor = Util.strip(lore.get(index));

            if (formate.contains("{value}")) {
                // The placeholder ends the format and String.split drops trailing empty strings,
                // so left holds only the prefix. If both sides reduce to plain text, removing
                // Value: $ from Value: $1,500.5 leaves 1,500.5, which becomes 1500.5 once commas
                // are removed.
                String[] left = formate.split(Pattern.quote("{value}"));
                if (left.length >= 1) {
                    value = lor.replace(left[0], "");
                }
                if (left.length >= 2) {
                    value = value.replace(left[1], "");
                }
            }

            index++;

        }

        String v = Util.strip(Util.color(value.replace(",", "")));

        try {
            money = Double.parseDouble(v);
        } catch (NumberFormatException ignored) {
        }

        return money;

    }

    @Override
    public Double parse(String value, Member member) {
        // Keeps only Unicode digits, letters and dots for Millies.getDouble, so signs, commas and
        // symbols vanish: -$1,000 becomes 1000.
        return Millies.getDouble(value.replaceAll("[^\\p{IsDigit}\\p{IsAlphabetic}.]", ""));
    }

    @Override
    public ItemStack getCurrency(int amount, Double number, String name) {

        ItemBuilder builder = new ItemBuilder(Material.PAPER, amount);
        builder.setName(getColor1() + "&lBank Note&f (Right Click)");
        builder.addLoreLines(getColor2() + "Value:&f $" + Util.format(number));
        if (name != null)
            builder.addLoreLines(getColor2() + "Signer:&f " + name);
        builder.addLoreLines("&7($" + Millies.fixMoney(number, false) + ")");
        ItemStack itemStack = builder.toItemStack();
        // The exact amount is also stored as an NBT double named balance, plus a customVersion tag
        // when one is configured; if SafeNBT.get returns null, the note carries lore only.
        SafeNBT safeNBT = SafeNBT.get(itemStack);
        if (safeNBT != null) {
            safeNBT.setDouble("balance", number);
            if (getCustomVersion() != null) {
                safeNBT.setString("customVersion", getCustomVersion());
            }
            itemStack = safeNBT.apply(itemStack);
        }
        return itemStack;
    }

    @Override
    public boolean isCurrency(ItemStack stack) {

        // The display name is compared after stripping, so its colour codes do not affect
        // recognition.
        boolean isBanknote = stack.getType() == Material.PAPER &&
                stack.hasItemMeta() &&
                stack.getItemMeta().hasLore() &&
                stack.getItemMeta().hasDisplayName() &&
                Util.strip(stack.getItemMeta().getDisplayName()).equals("Bank Note (Right Click)");

        // A note with readable NBT must carry a customVersion equal to the configured one; when
        // SafeNBT.get returns null, the name check alone decides.
        if (isBanknote && getCustomVersion() != null) {
            SafeNBT safeNBT = SafeNBT.get(stack);
            if (safeNBT != null) {
                if (!safeNBT.hasKey("customVersion")) {
                    return false;
                }
                String customVersion = safeNBT.getString("customVersion");
                if (!customVersion.equals(getCustomVersion())) {
                    return false;
                }
            }
        }

        return isBanknote;

    }

    @Override
    public void hasEnoughCurrency(Member member, Double number, Consumer<Boolean> hasEnoughCurrency) {
        member.hasMoney(number, hasEnoughCurrency);
    }

    @Override
    public void giveCurrency(Member member, Double number, Consumer<Boolean> success) {
        member.addMoney(number, success);
    }

    /**
     * A plain double product with no overflow exception, unlike the Integer currencies.
     */
    @Override
    public Double multiply(Double a, int b) {
        return a * b;
    }

    /**
     * True means cancel: 99.99 per note is refused with a message, while 100.0 passes.
     */
    @Override
    public boolean cancelValuePerNoteIsNotHighEnough(Member sender, Double valuePerNote) {
        if (valuePerNote < MIN_PER_NOTE) {
            sender.msg("&c&l(!)&c You must withdraw at last " + MIN_PER_NOTE + " cash per banknote.");
            return true;
        }
        return false;
    }

    @Override
    public boolean cancelCannotUseCurrencyMsg(Member sender, Double value) {
        // Catches getValue's 0.0 fallback and any other value below 1.
        if (value < 1) {
            sender.msg("&c&l(!)&c You cannot use this bank note.");
            return true;
        }
        return false;
    }

    @Override
    public void removeCurrency(Member member, Double number, Consumer<Boolean> consumer) {
        member.removeMoney(number, consumer);
    }

    @Override
    public String format(Double number) {
        return "$" + Util.format(number);
    }

    @Override
    public String getHasNotEnoughCurrencyMsg() {
        return Core.getType().getPrefix("&c") + "&c You do not have enough money.";
    }
}
