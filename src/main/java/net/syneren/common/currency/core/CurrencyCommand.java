/*
 * Handles one currency's player and console command: it turns a player's balance into note items,
 * or lets an admin hand notes to a target. A player request is parsed and clamped, then runs as a
 * callback chain: check the balance, check and set a per-currency cooldown, remove the balance,
 * and only then build and give the notes. Admin give skips the balance steps and goes straight to
 * giveCurrencyItemStack. That method either builds one stack or, with physical keys on, generates
 * each note separately.
 */
package net.syneren.common.currency.core;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.currency.CurrencyWithdrawEvent;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.physicalkeys.PhysicalKeysModule;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.Time;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class CurrencyCommand<T extends Member, X extends Number> extends Command<T> {

    /**
     * Formats the cooldown message; 320 ms remaining becomes 0.32 seconds, printed as 0.3.
     */
    private static final DecimalFormat format = new DecimalFormat("#0.0");


    private final Currency<T, X> currency;

    /**
     * Registers under the currency's own command name and aliases, so each currency gets its own
     * command instance.
     */
    CurrencyCommand(Currency<T, X> currency) {
        super(currency.getCommandName());
        this.setAliases(currency.getCommandAliases());

        this.currency = currency;
    }

    /**
     * Console senders can only use give, and only with the admin permission; any other input,
     * including give without the permission, returns true with no further output.
     */
    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        if (args.length == 0) {
            s.msg("&cIncorrect usage.");
            return true;
        }

        if (args[0].equalsIgnoreCase("give") && s.hasPermission("grizzly.currency.admin")) {
            this.handleGive(s, label, args);
            return true;
        }
        return true;
    }

    @Override
    public void onPlayerCommand(T member, String label, String[] args) {
        if (args.length == 0) {
            this.currency.getCommandUsage(member, label);
            return;
        }
        X valuePerNote = null;
        String value = args[0];
        // give is checked before parsing, so a member with the admin permission cannot withdraw a
        // value written as give; without the permission the word is passed on to parse like any
        // other value.
        if (value.equalsIgnoreCase("give") && member.hasPermission("grizzly.currency.admin")) {
            this.handleGive(member, label, args);
            return;
        }
        // all withdraws the member's whole total as one note value and ignores any count argument,
        // because the count parse below is skipped.
        boolean all = value.equalsIgnoreCase("all");
        if (all) {
            valuePerNote = this.currency.getTotalAmount(member);
        }
        if (valuePerNote == null) {
            try {
                valuePerNote = this.currency.parse(value, member);
            } catch (NumberFormatException e) {
                member.msg(Lang.NOT_A_NUMBER);
                return;
            }
        }
        // The currency alone decides whether the per-note value is too low; this command adds no
        // message of its own.
        if (this.currency.cancelValuePerNoteIsNotHighEnough(member, valuePerNote)) {
            return;
        }

        int amount = 1;
        if (args.length >= 2 && !all) {
            try {
                // Minus signs are stripped, so -3 is read as 3 rather than rejected.
                amount = Integer.parseInt(args[1].replaceAll("-", ""));
            } catch (NumberFormatException e) {
                member.msg(Lang.NOT_A_NUMBER);
                return;
            }
        }

        // The count is clamped to 1..64, or to 1..5 when physical keys are on: 0 becomes 1, and
        // 100 becomes 64, or 5 with keys.
        if (amount < 1) {
            amount = 1;
        }

        if (amount > 64) {
            amount = 64;
        }
        if (PhysicalKeysModule.ENABLED && amount > 5) {
            amount = 5;
        }

        X neededValue;
        try {
            // The amount taken is the per-note value times the count, e.g. 250 per note times 4
            // notes removes 1000; an overflow aborts before anything is checked or removed.
            neededValue = this.currency.multiply(valuePerNote, amount);
        } catch (CurrencyOverflowException e) {
            this.currency.sendOverlowMessage(true, member);
            return;
        }
        final int finalAmount = amount;
        X finalValuePerNote = valuePerNote;
        this.currency.hasEnoughCurrency(member, neededValue, (hasEnough) -> {
            if (!hasEnough) {
                member.msg(this.currency.getHasNotEnoughCurrencyMsg());
                return;
            }
            // The cooldown is read after the balance check, so a member without enough currency
            // gets that message even while cooling down.
            long cooldown = Time.calculateRemaining(member.getLastTickedNew(this.currency.getGetLastTicked()));
            if (cooldown > 0) {
                member.msg(new String[]{"&c&l(!)&c Please slow down!", "&7Cooldown: &c" + format.format(cooldown / 1000F) + "s"});
                return;
            }
            // The 500 ms cooldown is set before removal starts, so a repeat command that arrives
            // while the removal callback is still pending is turned away.
            member.setLastTicked(this.currency.getGetLastTicked(), System.currentTimeMillis() + 500L);
            this.currency.removeCurrency(member, neededValue, (success) -> {
                if (success) {
                    Supplier<Void> done = () -> {
                        member.msg("&c&l- " + this.currency.format(neededValue));
                        return null;
                    };
                    // Notes are signed with the member's name and marked withdrawn, so a note that
                    // fails to generate gives its value back; the minus message runs once, through
                    // done.
                    giveCurrencyItemStack(member, member, finalValuePerNote, finalAmount, member.getName(), true, done);
                    return;
                }
                member.msg("&c&l(!)&c Something went wrong with this action.");

            });

        });

    }

    /**
     * Expects give <target> <value> [amount]; the value is parsed with the target as the member,
     * and the count follows the same strip-and-clamp rules as a player withdrawal.
     */
    private void handleGive(Sender sender, String label, String[] args) {
        if (args.length < 3) {
            sender.msg("&eUsage:&f /" + label + " give <target> <value> [amount]");
            return;
        }
        T target = this.getTarget(args[1]);
        if (target == null) {
            sender.msg(Lang.TARGET_NOT_FOUND);
            return;
        }
        X value = null;
        try {
            value = this.currency.parse(args[2], target);
        } catch (NumberFormatException e) {
            sender.msg(Lang.NOT_A_NUMBER);
            return;
        }

        int amount = 1;
        if (args.length >= 4) {
            try {
                amount = Integer.parseInt(args[3].replaceAll("-", ""));
            } catch (NumberFormatException e) {
                sender.msg(Lang.NOT_A_NUMBER);
                return;
            }
        }

        if (amount < 1) {
            amount = 1;
        }

        if (amount > 64) {
            amount = 64;
        }
        if (PhysicalKeysModule.ENABLED && amount > 5) {
            amount = 5;
        }

        final int finalAmount = amount;
        X finalValue = value;
        Supplier<Void> done = () -> {
            sender.msg("&a(!)&a You successfully gave " + target.getName() + " " + finalAmount + "x (" + this.currency.format(finalValue) + ") " + this.currency.getName());
            return null;
        };
        // Admin notes are signed with the core type's full name and are not marked withdrawn,
        // because no balance was taken that could be refunded.
        giveCurrencyItemStack(sender, target, finalValue, finalAmount, Core.getType().getFullName(), false, done);
    }

    /**
     * Without physical keys, one stack of amount notes is built, given, and reported by a single
     * withdraw event carrying the full count.
     */
    private void giveCurrencyItemStack(Sender sender, T target, X value, int amount, String signer, boolean withdrawn, Supplier<Void> done) {
        if (!PhysicalKeysModule.ENABLED) {
            ItemStack item = this.currency.getCurrency(amount, value, signer);
            Util.giveItemStack(target, item);
            done.get();

            // The withdraw event names the sender, so console gives fire none and admin gives
            // credit the admin, not the target.
            if (sender instanceof Member) {
                Bukkit.getPluginManager().callEvent(new CurrencyWithdrawEvent((Member) sender, this.currency, value, amount));
            }
            return;
        }

        // With physical keys each note is generated on its own; the flag makes the done message
        // run once, while the event fires once per note, carrying that one note.
        AtomicBoolean message = new AtomicBoolean(false);
        for (int i = 0; i < amount; i++) {
            this.currency.generateCurrencyItemStack(1, value, signer, (item, ex) -> {
                // A failed generation reports an error and gives a withdrawn note's value back, but
                // does not stop the other notes.
                if (ex != null) {
                    sender.msg("&c&l(!)&c Something went wrong with this action.");
                    if (withdrawn) {
                        Core.getScheduler().runTask(() -> this.currency.giveCurrency(target, value, (success) -> {}));
                    }
                    ex.printStackTrace();
                    return;
                }

                Util.giveItemStack(target, item);

                if (sender instanceof Member) {
                    Bukkit.getPluginManager().callEvent(new CurrencyWithdrawEvent((Member) sender, this.currency, value, 1));
                }

                if (!message.get()) {
                    done.get();
                    message.set(true);
                }
            });
        }
    }

}
