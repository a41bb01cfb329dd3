/*
 * Records currency withdrawals and redemptions, plus drops and pickups of currency items, as
 * entries buffered in memory and inserted in batches into the currency_logger table. The buffer is
 * drained by an async timer and, on the event thread, whenever it reaches five entries.
 * loadDatabase must run before any entry is flushed, because runBatch uses the database it
 * creates. Entries are added to the buffer and drained from it under the logger's own lock.
 */
package net.syneren.common.currency.core.logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.currency.CurrencyRedeemedEvent;
import net.syneren.common.currency.CurrencyWithdrawEvent;
import net.syneren.common.currency.core.Currency;
import net.syneren.common.currency.core.CurrencyModule;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.plugin.AbstractDatabase;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class CurrencyLogger implements Listener {

    private boolean enabled;
    private final CurrencyModule module;
    private AbstractDatabase database;
    private BukkitTask insertionTask;
    private List<CurrencyLogEntry> entries = new ArrayList<>();

    public void loadDatabase() {
        database = new AbstractDatabase(new CurrencyLoggerDatabase(), module.getConfig());
        database.executeDatabaseQuery();

        // The previous timer is cancelled so that calling loadDatabase again does not leave two
        // timers draining the same buffer.
        if (insertionTask != null) {
            insertionTask.cancel();
        }
        insertionTask = new BukkitRunnable() {
            @Override
            public void run() {
                // This check runs outside the lock and only skips empty rounds; runBatch itself
                // copies the buffer under the lock.
                if (entries.isEmpty()) {
                    return;
                }
                runBatch();
            }
        }.runTaskTimerAsynchronously(Core.getPlugin(), 20, 600);

    }

    /**
     * May run on the async timer and also on the calling thread from addEntry, over one
     * list guarded by this logger's lock.
     */
    private void runBatch() {
        List<CurrencyLogEntry> batch;
        synchronized (this) {
            batch = new ArrayList<>(entries);
            // Taken out of the buffer before the insert, so entries from a failed batch are dropped.
            entries.clear();
        }

        try (Connection c = database.getConnection()) {
            // One prepared statement is reused: each entry binds its username and JSON data and is
            // added to the batch, and all rows are sent by a single executeBatch.
            PreparedStatement statement = c.prepareStatement("INSERT INTO currency_logger (username, data) VALUES (?, ?)");
            for (CurrencyLogEntry entry : batch) {
                statement.setString(1, entry.getUsername());
                statement.setString(2, GsonProvider.toString(entry.getBuilder().build()));
                statement.addBatch();
            }
            statement.executeBatch();

        } catch (SQLException ex) {
            // The error is printed and logging carries on with later batches.
            ex.printStackTrace();
        }
    }

    public CurrencyLogger(CurrencyModule module) {
        this.module = module;
    }

    @EventHandler
    public void onCurrencyRedeem(CurrencyRedeemedEvent e) {


        Member member = e.getMember();
        // Events without a member produce no entry.
        if (member == null) {
            return;
        }
        addEntry(member, e.getAmount(), e.getAmountOfItems(), e.getCurrency(), CurrencyLogType.REDEEM);
    }

    /**
     * This overload takes the withdraw event. Bukkit dispatches by parameter type, so sharing the
     * name with the redeem handler is harmless.
     */
    @EventHandler
    public void onCurrencyRedeem(CurrencyWithdrawEvent e) {
        Member member = e.getMember();
        if (member == null) {
            return;
        }
        addEntry(member, e.getAmount(),e.getAmountOfItems(), e.getCurrency(), CurrencyLogType.WITHDRAW);
    }

    /**
     * HIGHEST priority runs after most other handlers have had the chance to cancel, so only drops
     * that stand are logged.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent e) {
        if (e.isCancelled())  {
            return;
        }
        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }
        // Every currency that recognises the stack adds its own entry, so a stack matched by two
        // currencies is logged twice.
        for (Currency<?,?> currency : module.getCurrencies()) {
            if (currency.isCurrency(e.getItemDrop().getItemStack())) {
                addEntry(member, currency.getValue(e.getItemDrop().getItemStack()), e.getItemDrop().getItemStack().getAmount(), currency, CurrencyLogType.DROP);
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPickup(PlayerPickupItemEvent e) {
        if (e.isCancelled()) {
            return;
        }
        Member member = Members.getMember(e.getPlayer());
        if (member == null) {
            return;
        }
        for (Currency<?,?> currency : module.getCurrencies()) {
            if (currency.isCurrency(e.getItem().getItemStack())) {
                // Pickups are logged the same way as drops, with the stack size recorded as
                // amountOfItems.
                addEntry(member, currency.getValue(e.getItem().getItemStack()), e.getItem().getItemStack().getAmount(), currency, CurrencyLogType.PICK_UP);
            }
        }
    }

    private void addEntry(Member member, Number value, int itemAmount, Currency<?,?> currency, CurrencyLogType type) {

        String name = member.getName();
        CurrencyLogEntry entry = new CurrencyLogEntry(name, type);
        entry.addNearbyMembers(member);
        // The amount is stored as a double whatever the currency's number type is.
        entry.addData("location", LazyLocation.of(member.getLocation()).toString())
                .addData("server", Core.getInstance().getServerName())
                .addData("amount", value.doubleValue())
                .addData("amountOfItems", itemAmount)
                .addData("currency", currency.getName())
                .addData("world", member.getLocation().getWorld().getName());

        boolean flush;
        synchronized (this) {
            entries.add(entry);
            // The fifth buffered entry triggers a flush, and that database insert runs on the
            // thread that fired the event.
            flush = entries.size() >= 5;
        }
        if (flush) {
            runBatch();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public CurrencyModule getModule() {
        return module;
    }

    public AbstractDatabase getDatabase() {
        return database;
    }

    public BukkitTask getInsertionTask() {
        return insertionTask;
    }

    public List<CurrencyLogEntry> getEntries() {
        return entries;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDatabase(AbstractDatabase database) {
        this.database = database;
    }

    public void setInsertionTask(BukkitTask insertionTask) {
        this.insertionTask = insertionTask;
    }

    /**
     * This replaces the buffered list. The lock is held on the logger and not on the list, so
     * guarded access still works after the swap.
     */
    public void setEntries(List<CurrencyLogEntry> entries) {
        this.entries = entries;
    }

}
