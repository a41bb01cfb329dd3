package net.syneren.common.database;

/**
 * The table a database handler works on: its default name and the query that creates it.
 */
public interface SynerenDatabase {

    /**
     * The table name used when none is configured.
     */
    String getDefaultTable();

    /**
     * Run once the connection works; null for none.
     */
    String getDatabaseCreateQuery();
}
