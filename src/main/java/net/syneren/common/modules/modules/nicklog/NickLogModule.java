/*
 * Creates the nickname_logs table on enable and registers the admin lookup command. When
 * Essentials is enabled, it also registers a listener that reports nickname changes.
 * logNickNameChange inserts one row per change on an async task. Each row records the server name,
 * target id and name, actor, old name, and both the raw and stripped new name, while the timestamp
 * comes from the column default.
 */
package net.syneren.common.modules.modules.nicklog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.modules.core.ModuleConfig;
import net.syneren.common.modules.core.types.CommonModule;
import net.syneren.common.utils.Util;

import org.bukkit.Bukkit;

public class NickLogModule extends CommonModule {

    @Override
    public ModuleConfig setupConfig() {
        // The module uses the default config, since it reads no settings of its own.
        return defaultConfig();
    }

    @Override
    public void onEnable() {
        // This runs synchronously during enable, so the table exists before the command or
        // listener can query or insert.
        try (Connection c = Core.getDatabaseHandler().getConnection()) {
            // The key on target serves the history lookups, which filter on that column.
            c.prepareStatement("CREATE TABLE IF NOT EXISTS `nickname_logs` (`id` int(11) NOT NULL AUTO_INCREMENT, `server_name` varchar(64) NOT NULL,"
                    + " `target_id` int(11) NOT NULL, `target` varchar(16) NOT NULL, `actor` varchar(64) DEFAULT NULL, `old_name` varchar(255) DEFAULT NULL,"
                    + " `new_name` varchar(255) DEFAULT NULL, `new_name_plain` varchar(255) DEFAULT NULL, `timestamp` timestamp NOT NULL DEFAULT CURRENT_TIMESTAMP,"
                    + " PRIMARY KEY (`id`), KEY `target` (`target`)) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;").execute();
        } catch (SQLException e) {
            // A failure to create the table is rethrown unchecked, which aborts this enable.
            throw new RuntimeException(e);
        }
        registerCommand(new NickAdminCommand(this));
        // nickname changes are only tracked when Essentials is present
        if(Bukkit.getPluginManager().isPluginEnabled("Essentials")) {
            // NickLogListener handles Essentials' NickChangeEvent, so it is registered only when
            // that plugin is enabled.
            registerListener(new NickLogListener(this));
        }
    }

    /**
     * fromName is the previous display name, toName the new nickname, and actor the name of
     * whoever made the change.
     */
    public void logNickNameChange(GlobalMember target, String fromName, String toName, String actor) {

        // The insert runs on an async task, so the event that triggered it is not held up by
        // database I/O.
        Core.getScheduler().runTaskAsynchronously(() -> {

            try(Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement insert = c.prepareStatement("INSERT INTO nickname_logs (server_name, target_id, target, actor, old_name, new_name, new_name_plain) VALUES (?, ?, ?, ?, ?, ?, ?)");

                // The stored server name is what the admin command later filters on as "gamemode".
                insert.setString(1, Core.getInstance().getServerName());
                insert.setInt(2, target.getUserId());
                insert.setString(3, target.getName());
                insert.setString(4, actor);
                insert.setString(5, fromName);
                // A null new name falls back to the target's account name, and the plain column
                // gets the stripped form of that same value.
                insert.setString(6, toName == null ? target.getName() : toName);
                insert.setString(7, toName == null ? Util.strip(target.getName()) : Util.strip(toName));

                insert.executeUpdate();
            } catch (SQLException e) {
                // A failed insert is printed and the row is lost; the caller is not told.
                e.printStackTrace();
            }
        });

    }

}
