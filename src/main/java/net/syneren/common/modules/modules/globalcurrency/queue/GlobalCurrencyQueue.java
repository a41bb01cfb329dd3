/*
 * Applies a member's pending currency queue records to their balance from an async thread.
 * handleQueue first asks the database how many entries are pending and stops early if there are
 * none. It then takes the member's database lock, the same one purchases use, applies each record
 * in order and marks only the applied ones as given. The lock is always released in finally.
 * handleResult maps each record's set, give or take command onto the matching call on the currency
 * type.
 */
package net.syneren.common.modules.modules.globalcurrency.queue;

import com.google.common.base.Preconditions;

import java.util.List;

import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyType;
import net.syneren.common.modules.modules.globalcurrency.database.Database;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;

import org.bukkit.Bukkit;

public class GlobalCurrencyQueue {
    private final GlobalCurrencyModule module;

    public GlobalCurrencyQueue(GlobalCurrencyModule module) {
        this.module = module;
    }

    public void handleQueue(GlobalMember member) {
        // Database work blocks, so calling this on the main server thread is rejected with an
        // IllegalStateException.
        Preconditions.checkState(!Bukkit.isPrimaryThread(), "cannot check from main thread");

        Bukkit.getLogger().info("Checking queue for " + member.getName());
        Database database = module.getDatabase();
        int i = database.hasQueueResult(member);
        // A count of zero or less means nothing is queued, so the member is never locked in that
        // case.
        if (i <= 0) {
            return;
        }

        String name = member.getName();
        Bukkit.getLogger().info("Starting global currency queue for " + name + ", loading " + i + " entries.");

        // Synchronizing on this queue makes the isLocked check and tryLock happen as one step for
        // threads sharing this instance; if either fails, the method returns before the try, so
        // the finally block never clears a lock it does not hold.
        synchronized (this) {
            // lock the member while the queue is being applied
            boolean locked = database.isLocked(member) || ! database.tryLock(member);
            if (locked) {
                Bukkit.getLogger().info("User " + name + "  is locked, try again later..");
                return;
            }
        }

        try {
            List<GlobalCurrencyQueueRecord> records = database.getQueueResult(member);
            for (GlobalCurrencyQueueRecord record : records) {
                boolean success = handleResult(member, record, database);
                // A failed or unknown record is not marked as given, so it stays pending and is
                // retried on the next queue check.
                if (success) {
                    database.setQueueAsGiven(record.getId());
                }
            }
        } finally {
            database.setLock(member, false);
        }
    }

    /**
     * Commands are compared ignoring case; anything other than set, give or take returns false, so
     * the record stays queued.
     */
    private boolean handleResult(GlobalMember member, GlobalCurrencyQueueRecord record, Database database) {
        GlobalCurrencyQueueResult result = record.getResult();
        String command = result.getCommand();
        GlobalCurrencyType type = result.getType();

        if (command.equalsIgnoreCase("set")) {
            return type.setValue(record, member, database);
        } else if (command.equalsIgnoreCase("give")) {
            return type.addValue(record, member, database);
        } else if (command.equalsIgnoreCase("take")) {
            return type.takeValue(record, member, database);
        }

        return false;
    }


}
