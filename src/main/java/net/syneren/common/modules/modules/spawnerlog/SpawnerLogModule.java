/*
 * Stores spawner activity in a SQL table and reads it back per player. onEnable creates the table,
 * registers the listener and the command, then loads the shop id list; loggedShops starts empty,
 * so purchases seen before loadConfig are not logged. Each write and read borrows a connection
 * from the shared database handler inside an asynchronous task. Because of this, callers never
 * wait on the database, and getLogs hands its result to a callback instead of returning it. The
 * table name comes from the "table" config key, with the lower-cased server name plus "_spawners"
 * as the fallback.
 */
package net.syneren.common.modules.modules.spawnerlog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.entity.Player;

public class SpawnerLogModule extends CommonModule {

    /**
     * The table name is put in with String.format, because statement placeholders cannot bind
     * identifiers. The timestamp column defaults to the insert time, which is why INSERT_LOG never
     * supplies it.
     */
    private static String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS `%s` (" +
            "  `id` int(11) NOT NULL AUTO_INCREMENT," +
            "  `username` varchar(64) DEFAULT NULL," +
            "  `type` varchar(64) DEFAULT NULL," +
            "  `timestamp` timestamp NOT NULL DEFAULT current_timestamp()," +
            "  `context` longtext DEFAULT NULL," +
            "  PRIMARY KEY (`id`)) ENGINE=InnoDB DEFAULT CHARSET=latin1;";
    private static String INSERT_LOG = "INSERT INTO %s (username, type, context) VALUES (?, ?, ?);";
    /**
     * The name is bound as the LIKE pattern, so a plain name matches rows whose username equals it
     * under the column's collation.
     */
    private static String SELECT_LOGS = "SELECT * FROM %s WHERE username LIKE ?";

    private List<String> loggedShops = new ArrayList<>();

    @Override
    public ModuleConfig setupConfig() {
        return new SpawnerLogModuleConfig(this);
    }

    @Override
    public void onEnable() {
        createTableIfNotExists();
        registerListener(new SpawnerLogListener(this));
        registerCommand(new SpawnerLogCommand(this));
        loadConfig();
    }

    @Override
    public void loadConfig() {
        loggedShops = getConfig().getStringList("shops");
    }

    private void createTableIfNotExists() {
        // Resolved on the calling thread before the task starts. addLog and getLogs use the same
        // expression, so all three agree on the table.
        String table = getConfig().getString("table", Core.getInstance().getServerName().toLowerCase(
                Locale.ROOT) + "_spawners");
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement create = c.prepareStatement(String.format(CREATE_TABLE, table));
                create.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    public void addLog(Player member, SpawnerLogType type) {
        addLog(member, type, null);
    }

    public void addLog(Player member, SpawnerLogType type, SpawnerLogContext context) {
        String table = getConfig().getString("table", Core.getInstance().getServerName().toLowerCase(
                Locale.ROOT) + "_spawners");
        // Serialised before the task is scheduled, so the stored JSON is the context as it was
        // when addLog was called. A null context stores SQL NULL.
        String contextAsString = context == null ? null : GsonProvider.toString(context.build());
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement create = c.prepareStatement(String.format(INSERT_LOG, table));
                // Only the player's name is read, and that happens inside the task.
                create.setString(1, member.getName());
                create.setString(2, type.name());
                create.setString(3, contextAsString);
                create.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    public void getLogs(String userName, Consumer<List<SpawnerLog>> consumer) {
        String table = getConfig().getString("table", Core.getInstance().getServerName().toLowerCase(
                Locale.ROOT) + "_spawners");
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyy HH:mm:ss");
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement select = c.prepareStatement(String.format(SELECT_LOGS, table));
                select.setString(1, userName);
                List<SpawnerLog> logs = new ArrayList<>();
                ResultSet resultSet = select.executeQuery();
                while (resultSet.next()) {
                    String context = resultSet.getString("context");
                    SpawnerLogContext logContext = null;
                    // A NULL context column gives a null context rather than an empty one.
                    if (context != null) logContext = SpawnerLogContext.create(GsonProvider.readElement(context));
                    // Each row carries the queried name, not the stored username. The type text is
                    // upper-cased and passed to valueOf, so a value that is not a constant throws
                    // IllegalArgumentException, which the SQLException catch does not cover.
                    SpawnerLog log = new SpawnerLog(userName, SpawnerLogType.valueOf(resultSet.getString("type").toUpperCase(Locale.ROOT)),
                            formatter.format(resultSet.getTimestamp("timestamp").toLocalDateTime()), logContext);
                    logs.add(log);
                }
                // Called only when the whole query succeeds. On SQLException the stack trace is
                // printed and the consumer never runs, so the command opens no menu.
                consumer.accept(logs);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the field itself; loadConfig replaces the list object rather than changing its
     * contents.
     */
    public List<String> getLoggedShops() {
        return loggedShops;
    }

}
