package net.syneren.common.modules.modules.leaderboards.data;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * An outside MariaDB database that leaderboard queries can run on ("datasources.<key>").
 */
@Getter
@AllArgsConstructor
public class Datasource {

    private final String name;
    private final String host;
    /**
     * Held as text, as it is configured; nothing here checks it is a number.
     */
    private final String port;
    private final String database;
    private final String username;
    private final String password;
}
