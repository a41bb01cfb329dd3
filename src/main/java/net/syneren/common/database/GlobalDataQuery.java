/*
 * SQL text for the users table. It holds the statement that creates the table, lookups by username
 * or by uuid, and an insert of username, realname and uuid, whose id the database assigns.
 */
package net.syneren.common.database;

/**
 * Queries on the users table that every server shares: one row per player with the global id.
 */
public final class GlobalDataQuery {

    /**
     * username is a unique key, so inserting an existing name fails. uuid is only indexed and may
     * repeat or be null.
     */
    public static final String INSERT_TABLE = "CREATE TABLE IF NOT EXISTS `users` ("
            + "`id` int(11) NOT NULL AUTO_INCREMENT,"
            + "`username` varchar(64) NOT NULL,"
            + "`realname` varchar(64) DEFAULT NULL,"
            + "`uuid` varchar(36) DEFAULT NULL,"
            + "PRIMARY KEY (`id`),"
            + "UNIQUE KEY `username` (`username`),"
            + "KEY `uuid` (`uuid`)"
            + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;";

    public static final String SELECT_DATA = "SELECT * FROM `users` WHERE `username` = ?";

    public static final String SELECT_DATA_BY_UUID = "SELECT * FROM `users` WHERE `uuid` = ?";

    public static final String INSERT_DATA = "INSERT INTO `users` (`username`, `realname`, `uuid`) VALUES (?, ?, ?)";

    private GlobalDataQuery() {
    }
}
