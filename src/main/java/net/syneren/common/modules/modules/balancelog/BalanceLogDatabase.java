/*
 * Describes the SQL table for balance logs: each row stores a username and one log serialized as
 * JSON text, with an index on username for the per-player lookup run when a member loads.
 */
package net.syneren.common.modules.modules.balancelog;

import net.syneren.common.database.SynerenDatabase;

public class BalanceLogDatabase implements SynerenDatabase {
    @Override
    public String getDefaultTable() {
        return "balance_logs";
    }

    @Override
    public String getDatabaseCreateQuery() {
        return "CREATE TABLE `balance_logs` (" +
                "`id` int(11) NOT NULL AUTO_INCREMENT," +
                "`username` varchar(64) DEFAULT NULL," +
                "`data` longtext DEFAULT NULL," +
                "`timestamp` timestamp NOT NULL DEFAULT current_timestamp(), " +
                "PRIMARY KEY (`id`), " +
                "KEY `currency_log_index` (`username`)" +
                ") ENGINE=InnoDB DEFAULT CHARSET=latin1;";
    }
}
