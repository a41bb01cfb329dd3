/*
 * Reads and changes per-user currency balances kept as columns of one database table, running each
 * call on a shared cached thread pool and handing back the result through a CompletableFuture.
 * Every public operation takes a connection from the module's handler and first passes
 * awaitSyncAndProcess, which waits for the user's row to be READY and flips it to PROCESSING. It
 * then runs its query and, on success, calls setSynced to set the status back to READY. The table
 * name is fetched from the module on each call, and the currency string, with its backticks
 * doubled, is used as the column name.
 */
package net.syneren.common.modules.modules.externalcurrencies;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

// These methods run on a separate thread pool and return futures so that servers won't freeze up.
public class ExternalCurrenciesApi {
    /**
     * Shared by all instances of this class; a cached pool starts a new thread whenever none is
     * idle and reuses idle ones, so calls are not held back by a fixed number of workers.
     */
    private static final ExecutorService SERVICE = Executors.newCachedThreadPool(new ThreadFactory() {
        // Threads come from the default factory and keep its settings; only their names are
        // changed below.
        final ThreadFactory backedFactory = Executors.defaultThreadFactory();
        final AtomicLong count = new AtomicLong(0);
        @Override
        public Thread newThread(@NotNull Runnable runnable) {
            Thread thread = backedFactory.newThread(runnable);
            // The shared counter gives each thread a distinct index, so the first is named
            // External Currencies Thread - #0, the next #1, and so on.
            thread.setName(String.format(Locale.ROOT, "External Currencies Thread - #%d", count.getAndIncrement()));
            return thread;
        }
    });

    /**
     * Source of the database handler and table name, both read on every call, so the module must
     * have set them before any call arrives.
     */
    private final ExternalCurrenciesModule module;

    public ExternalCurrenciesApi(ExternalCurrenciesModule module) {
        this.module = module;
    }

    /**
     * Overwrites the balance with amount. If the UPDATE matches no row, the user has none yet, so
     * a row is inserted holding amount, and the future reports whether that insert changed a row.
     * Because amount is a long, concatenating it into the SQL only ever adds digits and a sign.
     */
    public CompletableFuture<Boolean> setCurrency(int userId, String currency, long amount) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try(Connection connection = module.getDatabaseHandler().getConnection()) {
                if(!awaitSyncAndProcess(connection, userId, 0)) {
                    return;
                }
                PreparedStatement statement = connection.prepareStatement("UPDATE `" + table() + "` SET `" + escape(currency) + "` = " + amount + " WHERE `user_id` = ?");
                statement.setLong(1, userId);
                if(statement.executeUpdate() == 0) {
                    PreparedStatement insert = connection.prepareStatement("INSERT INTO `" + table() + "` (`user_id`, `" + escape(currency) + "`) VALUES (?, ?)");
                    insert.setLong(1, userId);
                    insert.setLong(2, amount);
                    future.complete(insert.executeUpdate() > 0);
                } else {
                    future.complete(true);
                }
                // This runs after the future is completed, so a caller may see the result while
                // the row is still PROCESSING.
                setSynced(connection, userId);
            } catch (SQLException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /**
     * The sum is computed by the database against the stored value: a balance of 100 with amount
     * 25 becomes 125, and a negative amount subtracts. With no row, the new row starts at amount,
     * as if from zero.
     */
    public CompletableFuture<Boolean> addCurrency(int userId, String currency, long amount) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try(Connection connection = module.getDatabaseHandler().getConnection()) {
                if(!awaitSyncAndProcess(connection, userId, 0)) {
                    return;
                }
                PreparedStatement statement = connection.prepareStatement("UPDATE `" + table() + "` SET `" + escape(currency) + "` = `" + escape(currency) + "` + " + amount + " WHERE `user_id` = ?");
                statement.setLong(1, userId);
                if(statement.executeUpdate() == 0) {
                    PreparedStatement insert = connection.prepareStatement("INSERT INTO `" + table() + "` (`user_id`, `" + escape(currency) + "`) VALUES (?, ?)");
                    insert.setLong(1, userId);
                    insert.setLong(2, amount);
                    future.complete(insert.executeUpdate() > 0);
                } else {
                    future.complete(true);
                }
                setSynced(connection, userId);
            } catch (SQLException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /**
     * Same as addCurrency but subtracting, with no floor: taking 50 from a balance of 30 leaves
     * -20, and taking 50 from a user with no row inserts -50.
     */
    public CompletableFuture<Boolean> takeCurrency(int userId, String currency, long amount) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try(Connection connection = module.getDatabaseHandler().getConnection()) {
                if(!awaitSyncAndProcess(connection, userId, 0)) {
                    return;
                }
                PreparedStatement statement = connection.prepareStatement("UPDATE `" + table() + "` SET `" + escape(currency) + "` = `" + escape(currency) + "` - " + amount + " WHERE `user_id` = ?");
                statement.setLong(1, userId);
                if(statement.executeUpdate() == 0) {
                    PreparedStatement insert = connection.prepareStatement("INSERT INTO `" + table() + "` (`user_id`, `" + escape(currency) + "`) VALUES (?, ?)");
                    insert.setLong(1, userId);
                    insert.setLong(2, -amount);
                    future.complete(insert.executeUpdate() > 0);
                } else {
                    future.complete(true);
                }
                setSynced(connection, userId);
            } catch (SQLException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /**
     * A missing row completes with 0, and because JDBC getLong reads SQL NULL as 0, an unset
     * column also reports 0.
     */
    public CompletableFuture<Long> getCurrency(int userId, String currency) {
        CompletableFuture<Long> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try(Connection connection = module.getDatabaseHandler().getConnection()) {
                if(!awaitSyncAndProcess(connection, userId, 0)) {
                    return;
                }
                PreparedStatement statement = connection.prepareStatement("SELECT `" + escape(currency) + "` FROM `" + table() + "` WHERE `user_id` = ?");
                statement.setLong(1, userId);
                ResultSet set = statement.executeQuery();
                if(set.next()) {
                    future.complete(set.getLong(currency));
                } else {
                    future.complete(0L);
                }
                setSynced(connection, userId);
            } catch (SQLException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /**
     * Completes true only when a row exists and its value is at least amount. A missing row gives
     * false even for amount 0, although getCurrency reports 0 for the same user.
     */
    public CompletableFuture<Boolean> hasEnough(int userId, String currency, long amount) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try(Connection connection = module.getDatabaseHandler().getConnection()) {
                if(!awaitSyncAndProcess(connection, userId, 0)) {
                    return;
                }
                PreparedStatement statement = connection.prepareStatement("SELECT `" + escape(currency) + "` FROM `" + table() + "` WHERE `user_id` = ?");
                statement.setLong(1, userId);
                ResultSet set = statement.executeQuery();
                if(set.next()) {
                    future.complete(set.getLong(currency) >= amount);
                } else {
                    future.complete(false);
                }
                setSynced(connection, userId);
            } catch (SQLException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /**
     * Subtracts only when the balance covers amount: a balance of 80 with amount 50 leaves 30 and
     * completes true, while amount 100 changes nothing and completes false. A missing row
     * completes false without inserting anything.
     */
    @Deprecated
    public CompletableFuture<Boolean> hasEnoughAndTake(int userId, String currency, long amount) {
        CompletableFuture<Boolean> future = new CompletableFuture<>();
        SERVICE.execute(() -> {
            try(Connection connection = module.getDatabaseHandler().getConnection()) {
                if(!awaitSyncAndProcess(connection, userId, 0)) {
                    return;
                }
                PreparedStatement enough = connection.prepareStatement("SELECT `" + escape(currency) + "` FROM `" + table() + "` WHERE `user_id` = ?");
                enough.setLong(1, userId);
                ResultSet set = enough.executeQuery();
                if(set.next()) {
                    // The check and the deduction are separate statements, both run while the
                    // row is held as PROCESSING.
                    if(set.getLong(currency) >= amount) {
                        PreparedStatement statement = connection.prepareStatement("UPDATE `" + table() + "` SET `" + escape(currency) + "` = `" + escape(currency) + "` - " + amount + " WHERE `user_id` = ?");
                        statement.setLong(1, userId);
                        // The SELECT above found the row, so this branch runs only if the UPDATE
                        // then matches nothing.
                        if(statement.executeUpdate() == 0) {
                            PreparedStatement insert = connection.prepareStatement("INSERT INTO `" + table() + "` (`user_id`, `" + escape(currency) + "`) VALUES (?, ?)");
                            insert.setLong(1, userId);
                            insert.setLong(2, -amount);
                            future.complete(insert.executeUpdate() > 0);
                        } else {
                            future.complete(true);
                        }
                    } else {
                        future.complete(false);
                    }
                } else {
                    future.complete(false);
                }
                setSynced(connection, userId);
            } catch (SQLException e) {
                future.completeExceptionally(e);
            }
        });
        return future;
    }

    /**
     * Anti-Sync system, practical in split-server environments.
     * Waits until the user's row is READY, then marks it as PROCESSING.
     */
    private final Set<Integer> EXISTS = new HashSet<>();
    /**
     * Returns true once the claim succeeds, or at once for a user first seen by this instance who
     * has no row, or after ten failed tries without claiming; it returns false only on a database
     * error. Each failed try sleeps 500 ms on the pool thread and recurses with tries + 1. Tries 0
     * to 9 each sleep, and the call with tries 10 returns true, so the wait tops out near five
     * seconds.
     */
    private boolean awaitSyncAndProcess(Connection connection, int userId, int tries) {
        if(tries >= 10) return true;
        try {
            // EXISTS belongs to this API instance and the id is added before the count query, so
            // the no-row shortcut can apply only on the first call per user id. A later call for a
            // user who still has no row finds no READY row and goes through the full retry loop.
            if (!EXISTS.contains(userId)) {
                EXISTS.add(userId);
                PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) AS total FROM `" + table() + "` WHERE `user_id` = ?");
                statement.setInt(1, userId);
                ResultSet resultSet = statement.executeQuery();
                if(resultSet.next()) {
                    // With no row there is nothing to claim; the caller goes ahead, and any row it
                    // inserts takes the table's default status READY.
                    if(resultSet.getInt("total") == 0) {
                        return true;
                    }
                }
            }

            // A quick check before trying to claim; the guarded UPDATE below is what decides the
            // claim.
            PreparedStatement statement = connection.prepareStatement("SELECT COUNT(*) AS total FROM `" + table() + "` WHERE `user_id` = ? AND `status` = \"READY\"");
            statement.setInt(1, userId);
            ResultSet set = statement.executeQuery();
            if (set.next()) {
                if (set.getInt("total") > 0) {
                    // The update only claims the row if it is still READY, so only one server can
                    // claim it.
                    PreparedStatement processing = connection.prepareStatement("UPDATE `" + table() + "` SET `status` = \"PROCESSING\" WHERE `user_id` = ? AND `status` = \"READY\"");
                    processing.setInt(1, userId);
                    if (processing.executeUpdate() > 0) {
                        return true;
                    }
                }
            }
            //Sleep 0.5 seconds to prevent spamming on connections.
            Thread.sleep(500);
            return awaitSyncAndProcess(connection, userId, tries + 1);
        } catch (SQLException e) {
            e.printStackTrace();
            // The error is printed and reported as false, and every caller then returns straight
            // away without running its query.
            return false;
        } catch (InterruptedException e) {
            // Wrapped as unchecked because this method's signature declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets the status to READY for the user regardless of which server claimed the row. Errors are
     * only printed, so the caller's future, already completed, is unaffected.
     */
    private void setSynced(Connection connection, int userId) {
        try {
            PreparedStatement statement = connection.prepareStatement("UPDATE `" + table() + "` SET `status` = \"READY\" WHERE `user_id` = ?");
            statement.setInt(1, userId);
            statement.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    void ensureHasAndTakeExists() throws SQLException {
    }

    private String table() {
        return module.getTable();
    }

    // Doubles backticks so a column name can't break out of its quoting.
    private static String escape(String identifier) {
        // For example, a`b becomes a``b, which MySQL reads inside backticks as the single name
        // a`b.
        return identifier == null ? null : identifier.replace("`", "``");
    }

}
