/*
 * Sets up the external-currencies module. On enable it picks a database handler, reads the table
 * name, builds the API, makes sure the table exists and registers the command; on disable it
 * closes what it created. The API reads the handler and table back through the getters. The static
 * instance is published only after enabling finishes and is cleared first on disable, so
 * getInstance returns null outside that window.
 */
package net.syneren.common.modules.modules.externalcurrencies;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import net.syneren.common.Core;
import net.syneren.common.database.DatabaseHandler;
import net.syneren.common.database.standalone.StandaloneDatabase;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.externalcurrencies.commands.ExternalCurrenciesCommand;

public class ExternalCurrenciesModule extends CommonModule {
    private static ExternalCurrenciesModule instance;

    /**
     * Either taken from the core, or a standalone one created as {@link StandaloneDatabase}
     */
    private DatabaseHandler databaseHandler;
    private ExternalCurrenciesApi api;
    private String table;

    @Override
    public ModuleConfig setupConfig() {
        return new ExternalCurrenciesModuleConfig(this);
    }

    @Override
    public void onEnable() {
        // With this flag set, the core's shared handler is reused. Otherwise a standalone handler
        // is built from this module's config and set up before use.
        if(getConfig().getBoolean("mysql.use-grizzly-handler", false)) {
            databaseHandler = Core.getDatabaseHandler();
        } else {
            try {
                databaseHandler = new StandaloneDatabase(getConfig());
                ((StandaloneDatabase)databaseHandler).setup();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // The fallback equals the default written by the module's config class.
        table = getConfig().getString("mysql.table", "externalcurrencies_global");
        api = new ExternalCurrenciesApi(this);

        try {
            try(Connection connection = databaseHandler.getConnection()) {
                // user_id is UNIQUE, so each user has at most one row, which the API's
                // update-then-insert steps and per-user status depend on. Currency columns are not
                // created here, and status starts as READY.
                connection.prepareStatement("CREATE TABLE IF NOT EXISTS `" + table + "` (\n" +
                        "  `id` bigint(20) UNSIGNED NOT NULL AUTO_INCREMENT,\n" +
                        "  `user_id` bigint(20) NOT NULL,\n" +
                        "  `status` enum('READY','PROCESSING','FAILED','') NOT NULL DEFAULT 'READY',\n" +
                        "  PRIMARY KEY (`id`),\n" +
                        "  UNIQUE KEY `user_id` (`user_id`) USING BTREE\n" +
                        ") ENGINE=InnoDB DEFAULT CHARSET=latin1;").execute();
            }
            api.ensureHasAndTakeExists();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        registerCommand(new ExternalCurrenciesCommand(this));
        ExternalCurrenciesModule.instance = this;
    }

    @Override
    public void onDisable() {
        ExternalCurrenciesModule.instance = null;
        // Only a handler this module created is closed; the core's shared handler is left open.
        if(databaseHandler instanceof StandaloneDatabase) {
            databaseHandler.close();
        }
    }

    public DatabaseHandler getDatabaseHandler() {
        return databaseHandler;
    }

    public ExternalCurrenciesApi getApi() {
        return api;
    }

    public String getTable() {
        return table;
    }

    public static ExternalCurrenciesModule getInstance() {
        return instance;
    }

}
