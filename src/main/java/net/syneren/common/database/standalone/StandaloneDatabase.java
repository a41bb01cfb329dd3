package net.syneren.common.database.standalone;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import net.syneren.common.Core;
import net.syneren.common.database.AbstractDatabaseHandler;
import net.syneren.common.dependencies.relocation.Relocation;
import net.syneren.common.utils.config.Config;
import net.jartex.skyblockfantasy.syneren.lib.hikari.HikariDataSource;

/**
 * A module's own connection pool, to the MariaDB database that the mysql section of its config
 * names (see StandaloneDatabaseConfig).
 */
public class StandaloneDatabase extends AbstractDatabaseHandler {

    private final Config config;

    public StandaloneDatabase(Config config) {
        this.config = config;
    }

    /**
     * Opens the pool; a module calls this once after creating the database.
     */
    public void setup() throws IOException {
        hikari = new HikariDataSource();
        // The pool is named after the server and the table, as "server-table".
        hikari.setPoolName(Core.getInstance().getServerName() + "-" + getTable());
        // The driver is loaded under its relocated name, matching the MARIADB_DRIVER relocation of
        // org.mariadb.jdbc: net.jartex.skyblockfantasy.syneren.lib.mariadb.Driver.
        hikari.setDriverClassName(Relocation.getRelocationPrefix() + "mariadb.Driver");
        hikari.setJdbcUrl("jdbc:mariadb://" + getHost() + ":" + config.getString("mysql.port", "3306")
                + "/" + config.getString("mysql.database"));
        hikari.setUsername(config.getString("mysql.username"));
        hikari.setPassword(config.getString("mysql.password"));
        // At most five connections; a caller waits up to five seconds for a free one before
        // getConnection fails.
        hikari.setMaximumPoolSize(5);
        hikari.setConnectionTimeout(TimeUnit.SECONDS.toMillis(5));
    }

    @Override
    public String getHost() {
        return config.getString("mysql.host", "localhost");
    }

    @Override
    public String getTable() {
        // Without mysql.table, a table literally named "table" is used.
        return config.getString("mysql.table", "table");
    }
}
