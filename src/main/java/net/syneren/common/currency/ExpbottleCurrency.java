/*
 * Lets members withdraw experience points into signed experience-bottle items and redeem them, as
 * the Integer-valued Currency implementation that also listens for Bukkit events. getCurrency
 * writes the amount into the first lore line, and getValue parses it back. isCurrency recognises a
 * bottle by its type and exact coloured display name. Sums and products are computed as long and
 * compared with Integer.MAX_VALUE, so overflow is refused, capped or reported. The two event
 * handlers stop a held currency bottle from being thrown or used on an entity.
 */
package net.syneren.common.currency;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.syneren.common.Core;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.currency.core.CurrencyOverflowException;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Millies;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.item.Item;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.ProjectileSource;

public class ExpbottleCurrency extends Currency<Member, Integer> implements Listener {

    /**
     * Cancels any projectile launched by a player while either hand holds a currency bottle; the
     * launched projectile need not be the bottle itself.
     */
    @EventHandler
    public void onEvent(ProjectileLaunchEvent e) {
        ProjectileSource shooter = e.getEntity().getShooter();
        if (!(shooter instanceof Player)) {
            return;
        }
        Player player = (Player) shooter;
        Member user = Members.getMember(player);
        if (user == null) {
            return;
        }
        ItemStack item = user.getItemInHand();
        if (isCurrency(item)) {
            e.setCancelled(true);
        }

        // A null off-hand item is skipped before the currency check.
        ItemStack offHand = user.getItemInLeftHand();
        if (offHand != null) {
            if (isCurrency(offHand)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * The same two-hand check applies to right-clicking an entity, so a currency bottle is not
     * used on it.
     */
    @EventHandler
    public void onInteractAt(PlayerInteractAtEntityEvent e) {
        Player plr = e.getPlayer();
        Member user = Members.getMember(plr);
        if (user == null) {
            return;
        }
        ItemStack item = user.getItemInHand();
        if (isCurrency(item)) {
            e.setCancelled(true);
        }

        ItemStack offHand = user.getItemInLeftHand();
        if (offHand != null) {
            if (isCurrency(offHand)) {
                e.setCancelled(true);
            }
        }

    }

    @Override
    public String getName() {
        return "EXPBottle";
    }

    @Override
    public String getCommandName() {
        return "expbottle";
    }

    @Override
    public List<String> getCommandAliases() {
        return Arrays.asList("xpbottle", "expbottles", "withdrawexp", "xpb");
    }

    @Override
    public void getCommandUsage(Member sender, String label) {
        sender.msg("&e/" + label + " <exp per bottle> [amount of bottles]");
        sender.msg("&7Convert <exp per bottle> EXP into bottle(s).");
        sender.msg("&7Use &e/exp&7 to view your current exp.");
    }

    @Override
    public Integer getTotalAmount(Member member) {
        return EXP.getTotalExperience(member);
    }

    /**
     * Unlike BanknoteCurrency, the format is only coloured, not stripped, and the lore line is
     * used raw, so the coloured prefix must match exactly as getColor2 renders it now.
     */
    @Override
    public Integer getValue(ItemStack stack) {

        int level = 0;
        List<String> lore = stack.getItemMeta().getLore();

        String value_format = getColor2() + "Value:&f {value} EXP";
        List<String> formatLore = Collections.singletonList(value_format);

        int index = 0;
        String value = "";
        for (String format : formatLore) {
            format = Util.color(format);
            String lor = lore.get(index);

            if (format.contains("{value}")) {
                // Here split yields both the prefix and the EXP suffix: for a lore line reading
                // Value: 1,500 EXP behind its colour codes, both are removed to leave 1,500.
                // Dropping commas and dots then gives 1500, and text that Util.isInteger rejects
                // leaves the result at 0.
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
     * Strips every minus sign, so -500 parses as 500; a PatternSyntaxException is rethrown as
     * NumberFormatException so callers handle one exception type.
     */
    @Override
    public Integer parse(String value, Member member) {
        try {
            return Millies.getInteger(value.replaceAll("-", ""));
        } catch (PatternSyntaxException ignored) {
            throw new NumberFormatException("Invalid characters given");
        }
    }

    @Override
    public ItemStack getCurrency(int amount, Integer level, String name) {
        return Item.getItem(Core.getCompatibilityAPI().getExpBottle(), amount,
                getColor1() + "&lExperience Bottle&f (Throw)",
                Arrays.asList(
                        getColor2() + "Value:&f " + Util.format(level) + " EXP",
                        getColor2() + "Signer:&f " + name
                ));
    }

    /**
     * Accepts the display name with either the &f or the &7 code before (Throw).
     */
    @Override
    public boolean isCurrency(ItemStack stack) {
        return stack.getType() == Core.getCompatibilityAPI().getExpBottle()
                && stack.hasItemMeta()
                && stack.getItemMeta().hasLore()
                && stack.getItemMeta().hasDisplayName()
                && (stack.getItemMeta().getDisplayName().equals(Util.color(getColor1() + "&lExperience Bottle&f (Throw)"))
                || stack.getItemMeta().getDisplayName().equals(Util.color(getColor1() + "&lExperience Bottle&7 (Throw)")));
    }

    @Override
    public void hasEnoughCurrency(Member member, Integer number, Consumer<Boolean> hasEnoughCurrency) {
        hasEnoughCurrency.accept(number <= member.getExperience());
    }

    @Override
    public void giveCurrency(Member member, Integer number, Consumer<Boolean> success) {

        // The sum is taken as long so it can pass Integer.MAX_VALUE without wrapping: a member at
        // 2,147,483,600 EXP who redeems 100 is set to 2,147,483,647 and warned. Success is
        // reported as true in both branches.
        long level = (long) member.getExperience() + number;
        if (level > Integer.MAX_VALUE) {
            member.setExperience(Integer.MAX_VALUE);
            member.msg("&c&l(!)&c The EXP Bottle you used is too large, due to limitations in minecraft some exp was lost.");
        } else {
            member.giveExperience(Math.round(number));
        }

        success.accept(true);
    }

    @Override
    public Integer multiply(Integer value1, int value2) throws CurrencyOverflowException {
        // 50,000,000 per bottle times 50 bottles is 2,500,000,000 as a long, above
        // Integer.MAX_VALUE, so CurrencyOverflowException is thrown instead of returning a wrapped
        // int.
        long result = (long) value1 * value2;
        if (result > Integer.MAX_VALUE) {
            throw new CurrencyOverflowException();
        } else {
            return Math.round(result);
        }
    }

    /**
     * Uses the same long-sum test as giveCurrency but before use: true means cancel, with a
     * message, instead of capping.
     */
    @Override
    public boolean cancelCurrencyUsage(Member member, Integer number) {
        long level = (long) member.getExperience() + number;
        if (level > Integer.MAX_VALUE) {
            member.msg("&c&l(!)&c The EXP Bottles you are trying to use will exceed your maximum EXP amount.");
            return true;
        }
        return false;
    }

    @Override
    public void sendOverlowMessage(boolean canMake, Member member) {
        if (canMake) {
            member.msg("&c&l(!)&c The EXP Bottles you are trying to make will exceed your maximum EXP amount.");
        } else {
            member.msg("&c&l(!)&c The EXP Bottles you are trying to use will exceed your maximum EXP amount.");
        }
    }

    /**
     * The 100 EXP minimum is a local constant here, unlike the shared MIN_PER_NOTE of bank notes;
     * 99 is refused.
     */
    @Override
    public boolean cancelValuePerNoteIsNotHighEnough(Member member, Integer valuePerNote) {

        int min = 100;
        if (valuePerNote < min) {
            member.msg("&c&l(!)&c You must withdraw at last " + min + " EXP per bottle.");
            return true;
        }

        return false;
    }

    /**
     * Values under 1, including the 0 that getValue returns for unreadable lore, are refused with
     * a message.
     */
    @Override
    public boolean cancelCannotUseCurrencyMsg(Member sender, Integer value) {
        if (value < 1) {
            sender.msg("&c&l(!)&c You cannot use this EXP bottle.");
            return true;
        }
        return false;
    }

    /**
     * Takes the EXP and reports true unconditionally; this method does not compare against the
     * member's experience.
     */
    @Override
    public void removeCurrency(Member member, Integer number, Consumer<Boolean> consumer) {
        member.takeExperience(number);
        consumer.accept(true);
    }

    @Override
    public String format(Integer number) {
        return Util.format(number) + " EXP";
    }

    @Override
    public String getHasNotEnoughCurrencyMsg() {
        return Core.getType().getPrefix("&c") + "&c You do not have enough EXP.";
    }
}
