/*
 * Stores each member's global currency in SQL. It keeps one balance row per user that also carries
 * a time-limited lock, expiring extra-balance records, a queue of pending grants and a purchase
 * log. setup creates the four tables, and getResult loads a member's value and extra records on
 * the module executor, taking the row lock for the read when it is free and releasing it
 * afterwards. Spending goes through takeGold, which checks the loaded balance, requires the lock
 * to still read as held, then rewrites either the main value or the extra records in one
 * transaction. Lock and queue times are epoch seconds from getEpoch, and most SQL errors are
 * printed and turned into a default return value instead of being thrown.
 */
package net.syneren.common.modules.modules.globalcurrency.database;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import net.syneren.common.Core;
import net.syneren.common.core.information.ServerIdentifier;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyType;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.modules.modules.globalcurrency.models.ShopItem;
import net.syneren.common.modules.modules.globalcurrency.shop.GlobalCurrencyShop;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeMember;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.gson.JsonBuilder;
import net.syneren.common.utils.gson.JsonBuilder.JsonArrayBuilder;
import net.syneren.common.utils.gson.JsonBuilder.JsonObjectBuilder;
import net.syneren.common.utils.time.DurationFormatter;
import net.raldenix.polar.api.PolarAPI;
import net.raldenix.polar.common.messages.collection.server.MessageSyncData;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * The only field is the module, so each database method opens and closes its own connection from
 * the core handler and nothing is cached between calls.
 */
public class Database {

    /**
     * Supplies the executor used by getResult, the error reporter for bad queue rows and the
     * argument of the default isActive predicate in takeGold.
     */
    private final GlobalCurrencyModule module;

    public Database(GlobalCurrencyModule module) {
        this.module = module;
    }

    /**
     * Runs on the core scheduler's async thread. Every statement is CREATE TABLE IF NOT EXISTS, so
     * calling it again on an existing schema changes nothing.
     */
    public void setup() {
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                // The unique key on user_id keeps at most one balance and lock row per user;
                // isLocked inserts that row when missing, and tryLock, setLock and the value
                // updates address it by user_id.
                PreparedStatement table = c.prepareStatement( "CREATE TABLE IF NOT EXISTS globalcurrency_data (" +
                        "  id int(11) NOT NULL AUTO_INCREMENT," +
                        "  user_id int(11) NOT NULL," +
                        "  value bigint(20) DEFAULT NULL," +
                        "  locked tinyint(1) DEFAULT NULL," +
                        "  locked_since bigint(20) DEFAULT NULL," +
                        "  PRIMARY KEY (id)," +
                        "  UNIQUE KEY uuid (user_id)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=latin1;"
                );
                table.execute();

                // No unique key here, so a user can own many extra records, each with its own
                // value, context and expire; getResult0 reads them ordered by expire ascending.
                table = c.prepareStatement("CREATE TABLE IF NOT EXISTS globalcurrency_data_extra (" +
                        "  id int(11) NOT NULL AUTO_INCREMENT," +
                        "  user_id int(11) NOT NULL," +
                        "  value bigint(20) DEFAULT NULL," +
                        "  context varchar(255) DEFAULT NULL," +
                        "  expire bigint(20) DEFAULT NULL," +
                        "  PRIMARY KEY (id)," +
                        "  KEY uuid (user_id)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=latin1;"
                );
                table.execute();

                // given = 0 marks a pending grant; hasQueueResult and getQueueResult only see
                // those rows, and setQueueAsGiven flips the flag and stamps given_at.
                table = c.prepareStatement("CREATE TABLE IF NOT EXISTS globalcurrency_queue (" +
                        "  id int(11) NOT NULL AUTO_INCREMENT," +
                        "  user_id int(11) NOT NULL," +
                        "  json_value text NOT NULL," +
                        "  created_by varchar(255) NOT NULL," +
                        "  created_at bigint(20) NOT NULL," +
                        "  given tinyint(1) NOT NULL," +
                        "  given_at bigint(20) DEFAULT NULL," +
                        "  PRIMARY KEY (id)" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=latin1;"
                );
                table.execute();

                // The timestamp column is filled by the database; logged_at holds the server label
                // built in addTransaction, not a time.
                table = c.prepareStatement( "CREATE TABLE IF NOT EXISTS globalcurrency_logs ("+
                        "  id int(11) NOT NULL AUTO_INCREMENT,"+
                        "  user_id int(11) NOT NULL,"+
                        "  username varchar(32) NOT NULL,"+
                        "  logged_at varchar(255) DEFAULT NULL,"+
                        "  currency_type varchar(255) DEFAULT NULL,"+
                        "  value_taken bigint(20) NOT NULL,"+
                        "  value_new int(11) DEFAULT NULL,"+
                        "  item_name varchar(255) DEFAULT NULL,"+
                        "  item_commands longtext DEFAULT NULL,"+
                        "  raw_data longtext DEFAULT NULL,"+
                        "  timestamp timestamp NOT NULL DEFAULT current_timestamp(),"+
                        "  PRIMARY KEY (id),"+
                        "  KEY user_id (user_id),"+
                        "  KEY username (username)"+
                        ") ENGINE=InnoDB DEFAULT CHARSET=latin1;"
                );
                table.execute();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns at once; the blocking reads in getResult0 run on the module executor and the future
     * is completed with their result.
     */
    public CompletableFuture<GlobalCurrencyResult> getResult(GlobalMember member) {
        CompletableFuture<GlobalCurrencyResult> future = new CompletableFuture<>();

        module.getExecutor().execute( () -> future.complete(getResult0(member)));

        return future;
    }

    /**
     * Writes one log row for a shop purchase, then announces the new row id over Polar. Each
     * data-gathering step has its own try, so a failure there only leaves that column at its
     * default ("invalid" for commands, null for location and raw data) and the insert still runs.
     */
    public void addTransaction(GlobalMember member, ShopItem shopItem, long valueNew, long valueTaken, GlobalCurrencyShop globalCurrencyShop, boolean useExtra) {
        String itemName = shopItem.getItemName();
        JsonArrayBuilder rawItemCommands = JsonBuilder.array();
        String itemCommands = "invalid";
        String loggedAt = null;
        String rawData = null;
        String currencyType;

        // The log labels extra-record spending as IRON and main-balance spending as GLOBAL,
        // matching the useExtra branch in takeGold.
        if (useExtra)
            currencyType = GlobalCurrencyType.IRON.name();
        else
            currencyType = GlobalCurrencyType.GLOBAL.name();


        try {
            ServerIdentifier identifier = Core.getServerIdentifier();
            // The label is the server name, with "_" and the identifier's id appended when an
            // identifier exists, so several instances of one server can be told apart in the log.
            loggedAt = Core.getInstance().getServerName();

            if (identifier != null)
                loggedAt += "_" + identifier.getMulticraftId();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Each command becomes an object holding both the raw text and the text after
            // placeholder substitution, so the log shows exactly what was run for this member.
            for (String command : shopItem.getCommands()) {
                PlaceholderBuilder builder = new PlaceholderBuilder();
                // A fresh builder is filled for every command, so no placeholders carry over
                // between iterations.
                globalCurrencyShop.handlePlaceholders(builder, member, shopItem.getCategory(), shopItem);
                JsonObjectBuilder object = JsonBuilder.object();
                object.add("raw_command", command);
                object.add("executed_command", Util.placeholder(command, builder.getPlaceholders()));
                rawItemCommands.add(object.build());
            }

            itemCommands = GsonProvider.toString(rawItemCommands.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            JsonObjectBuilder raw = JsonBuilder.object();
            // first_join is kept raw; firstJoinFormatted adds a readable copy next to it.
            raw.add("first_join", member.getFirstPlayed());
            firstJoinFormatted(member, raw);

            if (member instanceof OnlineTimeMember) {
                OnlineTimeMember timeMember = (OnlineTimeMember) member;
                // Online time is written only when it has been loaded, so a log row never records
                // a not-yet-loaded total.
                if (!timeMember.isOnlinetimeNotLoaded()) {
                    raw.add("total_online_time", timeMember.getOnlineTime());
                    raw.add("total_online_time_formatted", DurationFormatter.LONG.format(timeMember.getOnlineTime()));
                }
            }

            JsonObjectBuilder player = JsonBuilder.object();
            // If any step of this chain throws, the whole raw block is skipped and raw_data is
            // stored as NULL.
            player.add("ip", member.getAddress().getAddress().getHostAddress());
            player.add("nick", member.getDisplayName());
            player.add("group", Core.getCompatibilityAPI().getGroup(member));
            player.add("location", LazyLocation.of(member.getLocation()));
            raw.add("player", player.build());

            rawData = GsonProvider.toString(raw.build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            // RETURN_GENERATED_KEYS is needed because the new log id is what gets sent to Polar
            // below.
            PreparedStatement insert = c.prepareStatement( "INSERT INTO globalcurrency_logs (user_id, username, value_taken, value_new, item_name, item_commands, currency_type, logged_at, raw_data) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",Statement.RETURN_GENERATED_KEYS);
            insert.setInt(1, member.getUserId());
            insert.setString(2, member.getName());
            insert.setLong(3, valueTaken);
            insert.setLong(4, valueNew);
            insert.setString(5, itemName);
            insert.setString(6, itemCommands);
            insert.setString(7, currencyType);
            insert.setString(8, loggedAt);
            insert.setString(9, rawData);
            insert.execute();

            ResultSet resultSet = insert.getGeneratedKeys();
            // Without a generated key nothing is announced; the log row itself is already written.
            if (resultSet.next()) {
                int id = resultSet.getInt(1);

                if (Core.getPolar() != null) {
                    // retries every 30 seconds until Polar is connected, at most five attempts
                    new BukkitRunnable() {
                        // Counts runs of this task. With delay 0 and a 600-tick period, attempts
                        // fall at 0, 30, 60, 90 and 120 seconds, and the sixth run at 150 seconds
                        // only cancels.
                        int tries = 0;

                        @Override
                        public void run() {
                            if (tries++ >= 5) {
                                this.cancel();
                                return;
                            }

                            // When not connected the run does nothing and waits for the next
                            // period; a successful send cancels the task so the message goes out
                            // at most once.
                            if (PolarAPI.getInstance().isConnected()) {
                                MessageSyncData message = new MessageSyncData();
                                message.setType("globalcurrency-set-polar_data");
                                message.setServer("globalcurrency-event-purchase");
                                message.setData(
                                        JsonBuilder.object()
                                                .add("id", id)
                                                .add("uuid", member.getUuid())
                                                .add("name", member.getName())
                                                .build()
                                );
                                PolarAPI.getInstance().sendMessage(message);
                                this.cancel();
                            }
                        }
                    }.runTaskTimerAsynchronously(Core.getPlugin(), 0L, 20L*30L);
                }

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds first_join as a dd.MM.yyyy string in the default time zone, e.g. millis 0 gives
     * 01.01.1970 under UTC. Any exception is swallowed, leaving the field out.
     */
    private void firstJoinFormatted(GlobalMember member, JsonObjectBuilder raw) {
        try {
            Date date = new Date(member.getFirstPlayed());
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            String firstPlayed = sdf.format(date);

            raw.add("first_join_formatted", firstPlayed);
        } catch (Exception ignored) { }
    }

    /**
     * Reads the member's value and extra records. It takes the lock only when isLocked reports it
     * free and tryLock wins it; when the member is already locked, or tryLock loses, it still
     * reads but leaves the lock alone.
     */
    private GlobalCurrencyResult getResult0(GlobalMember member) {
        GlobalCurrencyResult result = new GlobalCurrencyResult(module);
        // isLocked also creates the balance row when missing, which tryLock needs in order to
        // match a row.
        boolean locked = isLocked(member);

        try {

            if (! locked)
                locked = ! tryLock(member);

            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement sel = c.prepareStatement("SELECT value FROM globalcurrency_data where user_id = ?");
                sel.setInt(1, member.getUserId());

                ResultSet rs = sel.executeQuery();
                if (rs.next()) {
                    // The column is bigint but read with getInt; with no row the result keeps the
                    // value it was constructed with.
                    result.setValue(rs.getInt("value"));
                }

                sel = c.prepareStatement("SELECT * FROM globalcurrency_data_extra where user_id = ? ORDER BY expire ASC");
                sel.setInt(1, member.getUserId());

                rs = sel.executeQuery();
                // The extra records arrive sorted by expire ascending and are handed to the result
                // to build its record set.
                result.handleRecordResultSet(rs);

            } catch (SQLException ex) {
                ex.printStackTrace();
            }


        } finally {
            // The release sits in finally so a lock taken here is given back even if the reads
            // throw.
            if (! locked)
                setLock(member, false);
        }

        return result;
    }

    /**
     * Returns how many pending grants the member has; 0 both when there are none and when the
     * query fails.
     */
    public int hasQueueResult(GlobalMember member) {
        int result = 0;

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement sel = c.prepareStatement("SELECT count(*) FROM `globalcurrency_queue` where user_id = ? and given = 0");
            sel.setInt(1, member.getUserId());

            ResultSet rs = sel.executeQuery();
            if (rs.next()) {
                return rs.getInt(1);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Loads every pending grant for the member. A row whose record fails to build is reported and
     * skipped, so the others are still returned.
     */
    public List<GlobalCurrencyQueueRecord> getQueueResult(GlobalMember member) {
        List<GlobalCurrencyQueueRecord> result = new ArrayList<>();

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement sel = c.prepareStatement("SELECT * FROM globalcurrency_queue where user_id = ? AND given = 0");
            sel.setInt(1, member.getUserId());

            ResultSet rs = sel.executeQuery();
            while (rs.next()) {
                try {
                    result.add(new GlobalCurrencyQueueRecord(rs));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    module.error("Error loading queue record for " + member.getUserId());
                }
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Uses a 10-second window, the same age tryLock treats as stale.
     */
    public boolean isLocked(GlobalMember member) {
        return isLocked(member, 10L);
    }

    /**
     * A lock counts as held only while now < locked_since + secondsPassed. With locked_since 1000
     * and the default 10, it reads locked at 1009 and free at 1010, so a holder that never
     * releases loses the lock after the window.
     */
    public boolean isLocked(GlobalMember member, long secondsPassed) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement sel = c.prepareStatement("SELECT locked, locked_since FROM globalcurrency_data where user_id = ?");
            sel.setInt(1, member.getUserId());

            try (ResultSet set = sel.executeQuery()) {
                if (set.next()) {
                    boolean locked = set.getBoolean("locked");
                    long lockedSince = set.getLong("locked_since");

                    // An unlocked row is free whatever locked_since holds.
                    if (! locked)
                        return false;

                    long now = getEpoch();
                    return now < (lockedSince + secondsPassed);
                }

                // No row yet: one is created with value 0 and unlocked, and the member is reported
                // free. This is how a member's first balance row comes into existence.
                PreparedStatement insert = c.prepareStatement("INSERT INTO globalcurrency_data (user_id, value, locked, locked_since) VALUES (?, 0, ?, ?)");
                insert.setInt(1, member.getUserId());
                insert.setBoolean(2, false);
                insert.setLong(3, getEpoch());
                insert.execute();

                return false;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A database error reports the member as locked.
        return true;
    }

    /**
     * Only updates an existing row, so it does nothing for a member isLocked has never seen.
     * locked_since is stamped on release as well as on lock.
     */
    public void setLock(GlobalMember member, boolean locked) {
        Bukkit.getLogger().info("Set locking for member " + member.printInto() + " locked " + locked);

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement update = c.prepareStatement("UPDATE globalcurrency_data SET locked = ?, locked_since = ? WHERE user_id = ?");
            update.setBoolean(1, locked);
            update.setLong(2, getEpoch());
            update.setInt(3, member.getUserId());
            update.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the lock in one statement, only where isLocked would find the member free, so two
     * callers cannot both take it. True when this call took it; the row has to exist (isLocked
     * creates it).
     */
    public boolean tryLock(GlobalMember member) {
        // The WHERE clause repeats the isLocked rule inside one UPDATE, so checking and taking
        // happen atomically in the database.
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            long now = getEpoch();
            PreparedStatement update = c.prepareStatement("UPDATE globalcurrency_data SET locked = ?, locked_since = ? WHERE user_id = ? AND (locked = ? OR locked_since <= ?)");
            update.setBoolean(1, true);
            update.setLong(2, now);
            update.setInt(3, member.getUserId());
            update.setBoolean(4, false);
            // Stale cutoff: at now 1010 a lock with locked_since 1000 satisfies 1000 <= 1000 and
            // is taken, matching isLocked's 1010 < 1010 being false.
            update.setLong(5, now - 10L);
            // Exactly one matched row means this call took the lock; zero means another holder's
            // lock is still fresh or the row is missing.
            return update.executeUpdate() == 1;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stores a grant as serialized JSON for later delivery; true only when the insert ran without
     * an SQLException.
     */
    public boolean addToQueue(GlobalMember target, GlobalCurrencyQueueResult serialize, String sender) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("INSERT INTO globalcurrency_queue (user_id, json_value, created_by, created_at, given, given_at) VALUES (?, ?, ?, ?, ?, ?)");
            select.setInt(1, target.getUserId());
            select.setString(2, GsonProvider.toString(serialize.serialize()));
            select.setString(3, sender);
            select.setLong(4, getEpoch());
            select.setBoolean(5, false);
            // Pending until setQueueAsGiven fills given and given_at.
            select.setString(6, null);

            select.execute();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Default spend: limits enforced, and only extra records whose isActive holds for this module
     * count toward the extra balance.
     */
    public boolean takeGold(GlobalMember member, GlobalCurrencyResult result, long take, boolean useExtra) {
        return takeGold(member, result, take, useExtra, false, record -> record.isActive(module));
    }

    /**
     * Checks run in order: balance limits against the already-loaded result, then the lock, then
     * the write. The member must hold the lock, set within the last 10 seconds, or nothing is
     * taken.
     */
    public boolean takeGold(GlobalMember member, GlobalCurrencyResult result, long take, boolean useExtra, boolean ignoreLimits, Predicate<GlobalCurrencyRecord> predicate) {
        if (useExtra)
            Bukkit.getLogger().info("Taking " + take + " iron from " + member);
        else
            Bukkit.getLogger().info("Taking " + take + " gold from " + member);

        // With ignoreLimits set, both balance checks are skipped and the spend can exceed what the
        // result shows.
        if (! ignoreLimits) {
            if (useExtra) {
                // Extra spending is measured only against records passing the predicate, the same
                // predicate takeValueExtra uses to pick which records to drain.
                if (take > result.getExtraBalance(predicate)) {
                    Bukkit.getLogger().info("User not enough extra balance...");
                    return false;
                }
            } else {
                if (take > result.getTotalBalance()) {
                    Bukkit.getLogger().info("User not enough total balance...");
                    return false;
                }
            }
        }

        if (! isLocked(member)) {
            Bukkit.getLogger().info("User not locked...");
            return false;
        }

        // useExtra spends only from extra records; otherwise only the main value is changed.
        if (useExtra)
            return takeValueExtra(member, result, take, ignoreLimits, predicate);

        return takeValue(member, result, take);
    }

    /**
     * Writes balance minus take as an absolute value taken from the loaded result, not from the
     * current row. E.g. a loaded value of 500 and take 120 stores 380 even if the row changed
     * since loading.
     */
    private boolean takeValue(GlobalMember member, GlobalCurrencyResult result, long take) {
        long moneyToTake = take;
        int balance = result.getValue();

        try (Connection conn = Core.getDatabaseHandler().getConnection()) {
            conn.setAutoCommit(false);

            try {
                // No lower bound here; callers that pass ignoreLimits can drive this negative.
                long newBalance = balance - moneyToTake;
                Bukkit.getLogger().info("Set gold balance of user to " + newBalance);
                PreparedStatement update = conn.prepareStatement("UPDATE globalcurrency_data SET value = ? WHERE user_id = ?");
                update.setLong(1, newBalance);
                update.setLong(2, member.getUserId());
                update.executeUpdate();

                // Zeroed only after the commit path is reached, so the return value reports
                // whether the update went through.
                moneyToTake = 0;
                conn.commit();
            } catch (SQLException ex) {
                Bukkit.getLogger().info("Transaction is being rolled back");
                ex.printStackTrace();
                conn.rollback();
                conn.setAutoCommit(true);
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }

        // If opening the connection fails, moneyToTake still equals take and this returns false,
        // except when take is 0.
        return moneyToTake == 0;
    }

    /**
     * Drains records in the result's iteration order, first in memory, then writes every changed
     * record in one transaction.
     */
    public boolean takeValueExtra(GlobalMember member, GlobalCurrencyResult result, long take, boolean ignoreLimits, Predicate<GlobalCurrencyRecord> predicate) {
        long moneyToTake = take;
        Set<GlobalCurrencyRecord> records = result.getRecords(predicate);

        // Rechnet das Geld aus

        if (records != null) {
            // Once the amount is covered, the remaining records are neither changed nor marked
            // dirty.
            for (GlobalCurrencyRecord record : records) {
                if (moneyToTake > 0) {

                    long recordValue = record.getValue();
                    long newTaken = moneyToTake - recordValue;

                    // A negative difference means this record covers the rest and keeps the
                    // surplus. Take 150 from records of 100 and 80: the first drops to 0 leaving
                    // 50, then 50 - 80 = -30 leaves the second at 30.
                    if (newTaken < 0) {
                        moneyToTake = 0;
                        record.setValue(Math.abs(newTaken));
                    } else {
                        moneyToTake = newTaken;
                        record.setValue(0);
                    }

                    record.setDirty(true);
                }
            }
        }

        // With limits on, an amount the records cannot cover fully aborts before any database
        // write; the in-memory values changed above keep the values set there.
        if (! ignoreLimits) {
            if (moneyToTake != 0) {
                result.undirty();
                return false;
            }
        }

        // Auto-commit is off so the deletes and updates land together or, on failure, are rolled
        // back together.
        try (Connection conn = Core.getDatabaseHandler().getConnection()) {
            conn.setAutoCommit(false);

            try {
                if (records != null) {
                    for (GlobalCurrencyRecord record : records) {
                        if (record.isDirty()) {
                            long value = record.getValue();
                            // Emptied records are deleted rather than kept at zero; partly used
                            // ones get their new value.
                            if (value == 0) {
                                Bukkit.getLogger().info("Delete record: " + record.getId());
                                PreparedStatement delete = conn.prepareStatement("DELETE FROM globalcurrency_data_extra WHERE id = ?");
                                delete.setLong(1, record.getId());
                                delete.executeUpdate();
                            } else {
                                Bukkit.getLogger().info("Update record: " + record.getId() + "  => " + value);
                                PreparedStatement update = conn.prepareStatement("UPDATE globalcurrency_data_extra SET value = ? WHERE id = ?");
                                update.setLong(1, value);
                                update.setLong(2, record.getId());
                                update.executeUpdate();
                            }
                        }
                    }

                    // Called only after every dirty record has been written in this transaction.
                    result.undirty();
                }

                conn.commit();
            } catch (SQLException ex) {
                Bukkit.getLogger().info("Transaction is being rolled back");
                ex.printStackTrace();
                conn.rollback();
                conn.setAutoCommit(true);
                return false;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Whole seconds since the epoch; lock windows, queue created_at and given_at all use this
     * unit, so the 10 in the lock checks means 10 seconds.
     */
    public long getEpoch() {
        return System.currentTimeMillis() / 1000L;
    }

    /**
     * The id is boxed, so a null id throws NullPointerException when unboxed for setLong.
     */
    public void setQueueAsGiven(Long id) {
        Bukkit.getLogger().info("Set queue as given for " + id);

        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement update = c.prepareStatement("UPDATE globalcurrency_queue SET given = ?, given_at = ? WHERE id = ?");
            update.setBoolean(1, true);
            update.setLong(2, getEpoch());
            update.setLong(3, id);
            update.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the main value outright; like every UPDATE here, it affects nothing when the
     * member has no balance row yet.
     */
    public void setValue(GlobalMember member, long value) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement update = c.prepareStatement("UPDATE globalcurrency_data SET value = ? WHERE user_id = ?");
            update.setLong(1, value);
            update.setInt(2, member.getUserId());
            update.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds relative to the stored value in one statement, so no earlier read of the balance is
     * needed.
     */
    public void addValue(GlobalMember member, long value) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement update = c.prepareStatement("UPDATE globalcurrency_data SET value = value + ? WHERE user_id = ?");
            update.setLong(1, value);
            update.setInt(2, member.getUserId());
            update.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Relative subtraction on the stored value, unlike the private takeValue, which writes an
     * absolute result computed from a loaded snapshot; no lower bound is applied.
     */
    public void takeValue(GlobalMember member, long value) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement update = c.prepareStatement("UPDATE globalcurrency_data SET value = value - ? WHERE user_id = ?");
            update.setLong(1, value);
            update.setInt(2, member.getUserId());
            update.executeUpdate();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call inserts a new extra record with the grant's value, context and expiry; existing
     * records for the member are never merged or updated.
     */
    public void addExtraValue(GlobalMember member, GlobalCurrencyQueueResult result) {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            PreparedStatement select = c.prepareStatement("INSERT INTO globalcurrency_data_extra (user_id, value, context, expire) VALUES (?, ?, ?, ?)");
            select.setLong(1, member.getUserId());
            select.setLong(2, result.getValue());
            select.setObject(3, result.getContext());
            select.setObject(4, result.getExpire());
            select.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
