package net.syneren.common.database;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A pool of connections to one SQL database, and the table this server keeps its rows in.
 */
public interface DatabaseHandler {

    Connection getConnection() throws SQLException;

    String getHost();

    /**
     * The table in which this server keeps its member rows.
     */
    String getTable();

    void close();
}
