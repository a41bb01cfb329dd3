/*
 * Describes the currency_logger table to the database layer: its default name and the statement
 * that creates it. The table has an auto-increment id, a username, JSON data text, a timestamp
 * that defaults to the insert time, and an index on username.
 */
package net.syneren.common.currency.core.logger;

import net.syneren.common.database.SynerenDatabase;

public class CurrencyLoggerDatabase implements SynerenDatabase {

    @Override
    public String getDefaultTable() {
        // This name must match the table in CurrencyLogger's INSERT statement.
        return "currency_logger";
    }

    @Override
    public String getDatabaseCreateQuery() {
        // The id auto-increments, since inserts give only username and data.
        return "CREATE TABLE `currency_logger` (" +
                "`id` int(11) NOT NULL AUTO_INCREMENT," +
                "`username` varchar(64) DEFAULT NULL," +
                "`data` longtext DEFAULT NULL," +
                "`timestamp` timestamp NOT NULL DEFAULT current_timestamp()," +
                " PRIMARY KEY (`id`)," +
                " KEY `currency_log_index` (`username`)" +
                ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
    }
}
