/*
 * Builds and owns the MariaDB-backed Hikari connection pool for one SynerenDatabase. Host, port,
 * credentials and table name come from a Config whose defaults are loaded first. Construction can
 * defer pool creation: AbstractJavaPlugin builds this with initHikari false during load and calls
 * initHikari during enable, once the driver dependencies are loaded. After the pool exists,
 * createTablesAndCheckConnection runs the shared table query and then the database's own create
 * query.
 */
package net.syneren.common.plugin;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import net.syneren.common.Core;
import net.syneren.common.database.AbstractDatabaseHandler;
import net.syneren.common.database.SynerenDatabase;
import net.syneren.common.database.DatabaseConfig;
import net.syneren.common.database.DatabaseHandler;
import net.syneren.common.database.GlobalDataQuery;
import net.syneren.common.dependencies.relocation.Relocation;
import net.syneren.common.utils.config.Config;
import net.syneren.common.utils.logging.Logger;
import net.jartex.skyblockfantasy.syneren.lib.hikari.HikariDataSource;

public class AbstractDatabase extends AbstractDatabaseHandler implements DatabaseHandler {

    private final String table;
    private final String host;
    private final Config dbConfig;
    private final SynerenDatabase synerenDatabase;


    // Connection pool size
    private final int minIdle = 20;
    /**
     * Equal minimum idle and maximum size make the pool hold a fixed 20 connections instead of
     * growing and shrinking.
     */
    private final int maxPoolSize = 20;

    /**
     * Database constructor
     *
     * @param database SynerenDatabase
     */
    public AbstractDatabase(SynerenDatabase database) {
        // The default table name is used to build the DatabaseConfig and again, in the full
        // constructor, as the fallback when mysql.table is absent.
        this(database, new DatabaseConfig(database.getDefaultTable()));
    }

    public AbstractDatabase(SynerenDatabase database, boolean initHikari) {
        this(database, new DatabaseConfig(database.getDefaultTable()), initHikari);
    }

    /**
     * Database constructor
     *
     * @param database SynerenDatabase
     * @param dbConfig Database config
     */
    public AbstractDatabase(SynerenDatabase database, Config dbConfig) {
        this(database, dbConfig, true);
    }

    public AbstractDatabase(SynerenDatabase database, Config dbConfig, boolean initHikari) {
        // Runs before any key is read, so every getString below sees whatever loadDefaultConfig
        // supplies.
        dbConfig.loadDefaultConfig();
        this.dbConfig = dbConfig;
        this.synerenDatabase = database;
        this.host = dbConfig.getString("mysql.host");
        this.table = dbConfig.getString("mysql.table", database.getDefaultTable());

        // When false, no data source is built here; AbstractJavaPlugin calls initHikari later, in
        // onEnable.
        if (initHikari) {
            this.initHikari();
        }
    }

    /**
     * Initialize Hikari data source
     */
    @SuppressWarnings("unchecked")
    public void initHikari() {
        // Each call assigns a new data source to the inherited hikari field.
        hikari = new HikariDataSource();
        hikari.setPoolName(Core.getInstance().getServerName());

        // connection properties
        hikari.setDataSourceClassName(Relocation.getRelocationPrefix() + "mariadb.MariaDbDataSource");
        hikari.addDataSourceProperty("serverName", this.host);
        hikari.addDataSourceProperty("port", this.dbConfig.getString("mysql.port"));

        hikari.addDataSourceProperty("databaseName", this.dbConfig.getString("mysql.database"));

        hikari.addDataSourceProperty("user", this.dbConfig.getString("mysql.username"));
        hikari.addDataSourceProperty("password", this.dbConfig.getString("mysql.password"));

        // default datasource properties
        Map<String, Object> properties = new HashMap<>();
        // These flags are not set as separate data source properties; they are joined into one
        // string and passed as the single properties entry below.
        properties.put("useSSL", false);
        properties.put("verifyServerCertificate", false);
        properties.put("useUnicode", true);
        properties.put("characterEncoding", "utf8");

        // Hikari datasource settings
        hikari.setMinimumIdle(this.minIdle);
        hikari.setMaximumPoolSize(this.maxPoolSize);
        // 580 seconds gives a maximum connection life of 580000 ms; the connect timeout below is
        // 5000 ms.
        hikari.setMaxLifetime(TimeUnit.SECONDS.toMillis(580));
        hikari.setConnectionTimeout(TimeUnit.SECONDS.toMillis(5));

        // Joins entries as key=value separated by semicolons, such as
        // useUnicode=true;characterEncoding=utf8, in HashMap iteration order rather than insertion
        // order.
        String propertiesString = properties.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(";"));

        hikari.addDataSourceProperty("properties", propertiesString);
    }

    @Override
    public String getHost() {
        return this.host;
    }

    @Override
    public String getTable() {
        return this.table;
    }

    /**
     * Create a table and check if the connection works
     *
     * @return True if the table is created, false if not
     */
    public boolean createTablesAndCheckConnection() {
        try (final Connection connection = this.getConnection()) {
            final Statement s = connection.createStatement();

            // A failure here is the only thing that makes this method return false, and it also
            // skips the database-specific query.
            s.execute(GlobalDataQuery.INSERT_TABLE);
        } catch (SQLException exception) {
            exception.printStackTrace();
            return false;
        }

        // Runs only after the shared table query succeeded; its result does not affect the return
        // value.
        this.executeDatabaseQuery();
        return true;
    }

    /**
     * Execute a database create query
     *
     * @return Always true; failures are only printed
     */
    public boolean executeDatabaseQuery() {
        // A null create query means only the log line runs.
        if (this.synerenDatabase.getDatabaseCreateQuery() != null) {
            try (final Connection connection = this.getConnection()) {
                final Statement s = connection.createStatement();
                s.execute(this.synerenDatabase.getDatabaseCreateQuery());
            } catch (SQLException exception) {
                // Errors are printed and swallowed, so callers cannot detect a failed create query
                // from the return value.
                exception.printStackTrace();
            }
        }

        Logger.log("DataSource createTablesAndCheckConnection finished");
        return true;
    }

}
