/*
 * Creates the sync_logs table on a scheduler thread and records whether that has succeeded. load
 * returns at once when loaded is already set; otherwise setupTables runs the CREATE TABLE IF NOT
 * EXISTS statement, sets loaded and passes true to the consumer.
 */
package net.syneren.common.polar.synclogs;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.function.Consumer;

import net.syneren.common.Core;

public class PolarSyncLogs {

    private boolean loaded = false;

    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS sync_logs (" +
            "id INT NOT NULL AUTO_INCREMENT, " +
            "username INT NOT NULL, " +
            "user_id INT NOT NULL,  " +
            "data LONGTEXT NULL DEFAULT NULL, " +
            "timestamp TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP, " +
            "PRIMARY KEY (id)) ENGINE=InnoDB DEFAULT CHARSET=latin1;";

    public void load(Consumer<Boolean> consumer) {
        if(loaded) return;

        setupTables(consumer);
    }

    private void setupTables( Consumer<Boolean> consumer) {
        Core.getScheduler().runTaskAsynchronously(() -> {

            // The connection is closed by try-with-resources after the statement runs or fails.
            try(Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement statement = c.prepareStatement(CREATE_TABLE);

                statement.execute();

                loaded = true;
                consumer.accept(true);
            } catch (SQLException e) {
                e.printStackTrace();
            }

        });
    }


    public void addSyncLog(String username, int userId, String message) {
    }


    public boolean isLoaded() {
        return this.loaded;
    }
}
