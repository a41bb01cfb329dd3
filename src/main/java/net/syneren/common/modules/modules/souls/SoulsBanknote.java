/*
 * Defines the soul cheque, a paper item whose lore carries a soul value, and plugs it into the
 * Currency framework so souls can be withdrawn into cheques and redeemed. getCurrency writes
 * "Value: <formatted> Souls" as the first lore line, plus an optional signer line. getValue
 * reverses this by removing the coloured prefix and suffix from that line and parsing what is
 * left. Balance checks, deposits and withdrawals go straight to SoulsMember, and each reports its
 * result to its callback at once.
 */
package net.syneren.common.modules.modules.souls;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.syneren.common.currency.core.Currency;
import net.syneren.common.utils.Millies;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SoulsBanknote extends Currency<SoulsMember, Long> {
    @Override
    public String getName() {
        return "Soul";
    }

    @Override
    public String getCommandName() {
        return "soulcheque";
    }

    @Override
    public List<String> getCommandAliases() {
        return Arrays.asList("soulscheque", "soulsbanknote", "soulbanknote", "soulbanknotes", "soulwithdraw", "withdrawsoul", "withdrawsouls");
    }

    @Override
    public void getCommandUsage(SoulsMember member, String label) {
        member.msg("&e/" + label + " <souls per cheque> <amount of cheques>");
        member.msg("&7Convert <souls per cheque> souls into cheque(s).");
    }

    @Override
    public Long getTotalAmount(SoulsMember player) {
        return player.getSouls();
    }

    @Override
    public Long getValue(ItemStack item) {
        long souls = 0;
        List<String> lore = item.getItemMeta().getLore();
        int i = 0;
        String value = "";
        // After Util.color, the template is split around {value}: b[0] is the coloured "Value:"
        // prefix and b[1] is " Souls". Removing both from the lore line leaves only the formatted
        // number, whose commas are stripped below.
        for(String l : Collections.singletonList(getColor2() + "Value:&f {value} Souls")) {
            l = Util.color(l);
            String lo = lore.get(i);
            if(l.contains("{value}")) {
                String[] b = l.split(Pattern.quote("{value}"));
                if(b.length >= 1) value = lo.replace(b[0], "");
                if(b.length >= 2) {
                    value = value.replace(b[1], "");
                }
            }
            i++;
        }
        String stripped = value.replace(",", "");
        try {
            // Text that is not a plain long leaves souls at 0, and cancelCannotUseCurrencyMsg
            // refuses values below 1.
            souls = Long.parseLong(stripped);
        } catch(NumberFormatException ignored) {}
        return souls;
    }

    @Override
    public Long parse(String input, SoulsMember player) {
        // Minus signs are removed before Millies.getLong sees the input, so "-50" is read as "50".
        return Millies.getLong(input.replaceAll("-", ""));
    }

    @Override
    public ItemStack getCurrency(int amount, Long value, String signer) {
        if(signer == null) {
            return Item.getItem(Material.PAPER, amount, getColor1() + "&lSoul Cheque&f (Right Click)", Collections.singletonList(getColor2() + "Value:&f " + format(value)));
        } else {
            return Item.getItem(Material.PAPER, amount, getColor1() + "&lSoul Cheque&f (Right Click)", Arrays.asList(
                    getColor2() + "Value:&f " + format(value),
                    getColor2() + "Signer:&f " + signer
            ));
        }
    }

    @Override
    public boolean isCurrency(ItemStack item) {
        // A cheque is recognised by the paper material and the colour-stripped display name. Lore
        // must exist, but its text is not checked here.
        return item.getType() == Material.PAPER &&
                item.hasItemMeta() &&
                item.getItemMeta().hasLore() &&
                item.getItemMeta().hasDisplayName() &&
                Util.strip(item.getItemMeta().getDisplayName()).equals("Soul Cheque (Right Click)");
    }

    @Override
    public void hasEnoughCurrency(SoulsMember member, Long number, Consumer<Boolean> hasEnoughCurrency) {
        hasEnoughCurrency.accept(member.getSouls() >= number);
    }

    @Override
    public void giveCurrency(SoulsMember member, Long number, Consumer<Boolean> success) {
        member.addSouls(number);
        success.accept(true);
    }

    @Override
    public Long multiply(Long number, int amount) {
        // Plain long multiplication: 100 souls per cheque times 5 cheques is 500.
        return number * amount;
    }

    @Override
    public boolean cancelValuePerNoteIsNotHighEnough(SoulsMember member, Long valuePerNote) {
        // The minimum is 10 souls per cheque, so 9 cancels with a message and 10 passes. Because
        // minimum is a double, the message shows 10.0.
        double minimum = 10;
        if(valuePerNote >= minimum) return false;
        member.msg("&c&l(!)&c You must withdraw at last " + minimum + " souls per cheque.");
        return true;
    }

    @Override
    public boolean cancelCannotUseCurrencyMsg(SoulsMember member, Long value) {
        if(value >= 1) return false;
        member.msg("&c&l(!)&c You cannot use this soul cheque.");
        return true;
    }

    @Override
    public void removeCurrency(SoulsMember member, Long number, Consumer<Boolean> consumer) {
        // removeSouls clamps at zero, so this always reports true, even when the member held fewer
        // souls.
        member.removeSouls(number);
        consumer.accept(true);
    }

    @Override
    public String format(Long number) {
        return Util.format(number) + " Souls";
    }

    @Override
    public String getHasNotEnoughCurrencyMsg() {
        return "&c&l(!)&c You do not have enough souls.";
    }
}
