/*
 * Adds balance-log storage to a member: addLog stamps a new log with the current time and appends
 * it to the member's in-memory list in every storage mode. In SQL_SEPARATE mode it also inserts
 * the log as a JSON row under the member's name on an async task.
 */
package net.syneren.common.modules.modules.balancelog;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.gson.GsonProvider;

import org.bukkit.scheduler.BukkitRunnable;

public interface BalanceLogMember extends Member {

    BalanceLogMemberData getBalanceLogMemberData();

    void setBalanceLogMemberData(BalanceLogMemberData balanceLogMemberData);

    default void addLog(BalanceLogType type, BigDecimal amount, String source) {
        // The module is looked up through the module manager on each call.
        BalancelogModule balancelogModule = Core.getModuleManager().get(BalancelogModule.class);
        BalanceLog balanceLog = new BalanceLog(System.currentTimeMillis(), type, amount, source);
        if (balancelogModule.getStorageType() == BalanceLogStorageType.SQL_SEPARATE) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    try (Connection c = balancelogModule.getDatabase().getConnection()) {
                        PreparedStatement statement = c.prepareStatement("INSERT INTO " + balancelogModule.getDatabase().getTable() + " (username, data) VALUES (?,?);");
                        statement.setString(1, getName());
                        statement.setString(2, GsonProvider.toString(balanceLog.serialize()));
                        statement.execute();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }.runTaskAsynchronously(Core.getInstance());

        }
        // The in-memory add runs right away, before the async insert has finished, so the menu
        // shows the log even if the insert later fails.
        getBalanceLogMemberData().getLogs().add(balanceLog);
    }

}
