/*
 * Handles admin commands that read or change a player's external currency balance: set, give, take
 * and get check their arguments, then write the currency name into a shared AtomicReference and
 * call the matching method of an anonymous GiveTakeSetCommandWildcard. Each override reads that
 * reference right away, turns the target name into a numeric user id, calls the module's API
 * asynchronously and reports the outcome to the sender. Every async step races a scheduler task
 * that fails the future with a TimeoutException. Reads and id lookups get 2 seconds and writes get
 * 6, and the first completion decides which message the sender gets.
 */
package net.syneren.common.modules.modules.externalcurrencies.commands;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.commands.subcommands.GiveTakeSetCommandWildcard;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.externalcurrencies.ExternalCurrenciesModule;
import net.syneren.common.utils.Lang;
import net.raldenix.polar.common.util.Input;

import org.bukkit.Bukkit;

public class ExternalCurrenciesCommand extends ModuleCommand<GlobalMember> {

    private final ExternalCurrenciesModule module;
    /**
     * Carries the currency name from a subcommand handler to the wildcard override it calls; it
     * starts empty and is written and read while the handler holds this object's monitor.
     */
    public final AtomicReference<String> currency = new AtomicReference<>("");

    public ExternalCurrenciesCommand(ExternalCurrenciesModule module) {
        super("externalcurrencies", module);
        this.module = module;
        // Arguments are currency, amount and an optional player. For example "/externalcurrencies
        // set coins 50" targets the sender's own name with amount 50, and "set coins 50 Bob"
        // targets Bob.
        registerCommand("set", this, (sender, label, args) -> {
            if (args.length < 2) {
                sender.msgPrefix("&c", "Usage: /" + label + " set <currency> <amount> [player]");
                return;
            }
            String currency = args[0];
            // An amount that does not parse is refused, so "set x abc" changes nothing.
            Long amount = Input.tryLong(args[1]).orElse(null);
            if (amount == null) {
                sender.msg(Lang.NOT_A_NUMBER);
                return;
            }
            String member = sender.getName();
            if (args.length > 2) {
                member = args[2];
            }
            // The lock covers both the write and the call because the override captures the
            // currency before it returns. Without it, another subcommand could replace the value
            // between these two steps and the wrong currency would be changed.
            synchronized (this.currency) {
                this.currency.set(currency);
                giveTakeSetCommandWildcard.set(member, amount, sender);
            }
        });
        registerCommand("give", this, (sender, label, args) -> {
            if (args.length < 2) {
                sender.msgPrefix("&c", "Usage: /" + label + " give <currency> <amount> [player]");
                return;
            }
            String currency = args[0];
            Long amount = Input.tryLong(args[1]).orElse(null);
            if (amount == null) {
                sender.msg(Lang.NOT_A_NUMBER);
                return;
            }
            String member = sender.getName();
            if (args.length > 2) {
                member = args[2];
            }
            synchronized (this.currency) {
                this.currency.set(currency);
                giveTakeSetCommandWildcard.give(member, amount, sender);
            }
        });
        registerCommand("take", this, (sender, label, args) -> {
            if (args.length < 2) {
                sender.msgPrefix("&c", "Usage: /" + label + " take <currency> <amount> [player]");
                return;
            }
            String currency = args[0];
            Long amount = Input.tryLong(args[1]).orElse(null);
            if (amount == null) {
                sender.msg(Lang.NOT_A_NUMBER);
                return;
            }
            String member = sender.getName();
            if (args.length > 2) {
                member = args[2];
            }
            synchronized (this.currency) {
                this.currency.set(currency);
                giveTakeSetCommandWildcard.take(member, amount, sender);
            }
        });
        // Only the currency is required here, so the optional player is args[1] rather than
        // args[2].
        registerCommand("get", this, (sender, label, args) -> {
            if (args.length < 1) {
                sender.msgPrefix("&c", "Usage: /" + label + " get <currency> [player]");
                return;
            }
            String currency = args[0];
            String member = sender.getName();
            if (args.length > 1) {
                member = args[1];
            }
            synchronized (this.currency) {
                this.currency.set(currency);
                giveTakeSetCommandWildcard.get(member, sender);
            }
        });
    }

    /**
     * Each override captures the currency at once and does the rest inside callbacks, so none of
     * them blocks the calling thread on the API.
     */
    private final GiveTakeSetCommandWildcard<Member, Long> giveTakeSetCommandWildcard = new GiveTakeSetCommandWildcard<Member, Long>("test", this) {

        @Override
        public void get(String target, Sender s) {
            // This is read while the calling handler still holds the lock, and the callbacks below
            // use only this local copy.
            String currency = ExternalCurrenciesCommand.this.currency.get();

            // The callback runs only after the target has been resolved; on failure or on the
            // not-found value getMember sends its own message and the API is never called.
            getMember(target, s, userId -> {
                CompletableFuture<?> future = ExternalCurrenciesCommand.this.module.getApi().getCurrency(userId, currency);
                // This runs for whichever comes first, the API result or the timeout task.
                // completeExceptionally does nothing on a future that is already complete, so the
                // sender gets one message.
                future.whenComplete((amount, throwable) -> {
                        if (throwable != null) {
                            // A TimeoutException here normally comes from timeoutAfter, so it gets
                            // a short message; any other failure also prints its stack trace.
                            if (throwable instanceof TimeoutException)
                                s.msgPrefix("&c", "&7Offline request timeout");
                            else {
                                s.msgPrefix("&c", "&7Something went wrong, try again later");
                                throwable.printStackTrace();
                            }
                            return;
                        }

                        s.msgPrefix("&a", target + " &7has &a" + amount + " " + currency + "&7.");
                    });
                // This is attached after whenComplete, so the timeout outcome is handled by the
                // same callback as a normal result.
                timeoutAfter(future, 2, TimeUnit.SECONDS);
            });
        }

        @Override
        public void give(String target, Long amount, Sender s) {
            String currency = ExternalCurrenciesCommand.this.currency.get();

            getMember(target, s, userId -> {
                CompletableFuture<?> future = ExternalCurrenciesCommand.this.module.getApi().addCurrency(userId, currency, amount);
                future.whenComplete((success, throwable) -> {
                        if (throwable != null) {
                            if (throwable instanceof TimeoutException)
                                s.msgPrefix("&7", "&cOffline request timeout");
                            else {
                                s.msgPrefix("&7", "&cSomething went wrong, try again later");
                                throwable.printStackTrace();
                            }
                            return;
                        }

                        s.msgPrefix("&a", "&7You gave &a" + amount + " " + currency + " &7to &a" + target + "&7.");
                    });
                // Writes get 6 seconds. The timeout only completes this future exceptionally and
                // does not stop the work behind it.
                timeoutAfter(future, 6, TimeUnit.SECONDS);
            });
        }

        @Override
        public void take(String target, Long amount, Sender s) {
            String currency = ExternalCurrenciesCommand.this.currency.get();

            getMember(target, s, userId -> {
                CompletableFuture<?> future = ExternalCurrenciesCommand.this.module.getApi().takeCurrency(userId, currency, amount);
                future.whenComplete((success, throwable) -> {
                        if (throwable != null) {
                            if (throwable instanceof TimeoutException)
                                s.msgPrefix("&7", "&cOffline request timeout");
                            else {
                                s.msgPrefix("&7", "&cSomething went wrong, try again later");
                                throwable.printStackTrace();
                            }
                            return;
                        }

                        s.msgPrefix("&a", "&7You took &a" + amount + " " + currency + " &7from &a" + target + "&7.");
                    });
                timeoutAfter(future, 6, TimeUnit.SECONDS);
            });
        }

        @Override
        public void set(String target, Long amount, Sender s) {
            String currency = ExternalCurrenciesCommand.this.currency.get();

            getMember(target, s, userId -> {
                CompletableFuture<?> future = ExternalCurrenciesCommand.this.module.getApi().setCurrency(userId, currency, amount);
                future.whenComplete((success, throwable) -> {
                        if (throwable != null) {
                            if (throwable instanceof TimeoutException)
                                s.msgPrefix("&7", "&cOffline request timeout");
                            else {
                                s.msgPrefix("&7", "&cSomething went wrong, try again later");
                                throwable.printStackTrace();
                            }
                            return;
                        }

                        // The confirmation is sent only on normal completion; the result value
                        // passed as success is not inspected.
                        s.msgPrefix("&a", "&7Set &a" + target + "&7's &a" + currency + " &7to &a" + amount + "&7.");
                    });
                timeoutAfter(future, 6, TimeUnit.SECONDS);
            });
        }

        // Falls back to 0, so the declared NumberFormatException is never thrown here.
        @Override
        public Long parse(String s) throws NumberFormatException {
            return Input.tryLong(s).orElse(0L);
        }

        // Takes the target string given on the command line. If Bukkit finds an online player by
        // it and a GlobalMember is loaded, the id is passed on at once with no future. Otherwise
        // the member handler is asked asynchronously.
        private void getMember(String uuid, Sender sender, Consumer<Integer> callback) {
            if (Bukkit.getPlayer(uuid) != null) {
                GlobalMember member = Members.getMember(uuid, GlobalMember.class);
                if (member != null) {
                    callback.accept(member.getUserId());
                    return;
                }
            }
            CompletableFuture<Integer> future = Core.getMemberHandler().getMemberId(uuid);
            future.whenComplete((integer, throwable) -> {
                if (throwable != null) {
                    if (throwable instanceof TimeoutException)
                        sender.msgPrefix("&7", "&cOffline request timeout");
                    else {
                        sender.msgPrefix("&7", "&cSomething went wrong, try again later");
                        throwable.printStackTrace();
                    }
                    return;
                }

                // -1 is the handler's not-found answer, which the sender sees as a distinct
                // message instead of a failure.
                if (integer == -1) {
                    sender.msgPrefix("&c", "&7User not found.");
                    return;
                }

                callback.accept(integer);
            });

            timeoutAfter(future, 2, TimeUnit.SECONDS);
        }

        // Converts the timeout to server ticks with integer division: 2 seconds is 2000 / 50 = 40
        // ticks and 6 seconds is 120 ticks. A timeout under 50 ms becomes 0 ticks.
        public void timeoutAfter(CompletableFuture<?> future, long timeout, TimeUnit unit) {
            // delay is in server ticks (50 ms each)
            Core.getScheduler().runTaskLaterAsynchronously(() -> future.completeExceptionally(new TimeoutException()),
                unit.toMillis(timeout) / 50L);
        }
    };
}
