/*
 * Base for handlers whose subclass fills the protected Hikari pool. Connections are borrowed from
 * that pool, closing the handler closes the pool, and both calls tolerate a pool that was never
 * created.
 */
package net.syneren.common.database;

import java.sql.Connection;
import java.sql.SQLException;

import net.jartex.skyblockfantasy.syneren.lib.hikari.HikariDataSource;

/**
 * Hands out connections from a Hikari pool that the subclass creates.
 */
public abstract class AbstractDatabaseHandler implements DatabaseHandler {

    protected HikariDataSource hikari;

    @Override
    public Connection getConnection() throws SQLException {
        // Until a subclass sets the pool, callers get an SQLException.
        if (hikari == null) {
            throw new SQLException("The database connection pool is not set up.");
        }
        return hikari.getConnection();
    }

    @Override
    public void close() {
        if (hikari != null) {
            hikari.close();
        }
    }
}
