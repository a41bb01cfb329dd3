package net.syneren.common.modules.modules.email;

import java.sql.Connection;
import java.sql.SQLException;

import net.syneren.common.Core;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.modules.modules.email.command.EmailCommand;

/**
 * Links an e-mail address to each account: members enter it with /email and verify it through
 * the mail they get; their address is loaded and saved with the rest of their data.
 */
public class EmailModule extends CommonModule {

    /**
     * Read by member loading and saving, which only touch the email data while this is set.
     */
    public static boolean ENABLED;

    @Override
    public ModuleConfig setupConfig() {
        return new EmailModuleConfig(this);
    }

    @Override
    public void onEnable() {
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            // IF NOT EXISTS lets this run on every enable; an existing table keeps its columns
            // unchanged. The times are milliseconds, 0 when not yet set.
            c.prepareStatement("CREATE TABLE IF NOT EXISTS `email_users` ("
                    + "`user_id` int(11) NOT NULL,"
                    + "`email` varchar(255) NOT NULL,"
                    + "`email_verified` tinyint(1) NOT NULL DEFAULT 0,"
                    + "`time_of_verification_email_send` bigint(20) NOT NULL DEFAULT 0,"
                    + "`time_of_successful_verification` bigint(20) NOT NULL DEFAULT 0,"
                    + "PRIMARY KEY (`user_id`),"
                    + "KEY `email` (`email`)"
                    + ") ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;").execute();
        } catch (SQLException e) {
            // A failed table setup aborts the enable before the command is registered, so ENABLED
            // stays false.
            throw new RuntimeException(e);
        }
        registerCommand(new EmailCommand(this));
        log("enabled");
        // Set last, once the table exists and the command is registered.
        ENABLED = true;
    }

    @Override
    public void onDisable() {
        ENABLED = false;
    }

    public String getMailServiceUrl() {
        return getConfig().getString("mail-service.url");
    }
}
