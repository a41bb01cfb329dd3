/*
 * Records balance changes from pay and shop-sale events and loads or saves each member's logs
 * according to the module's storage type. In LOCAL mode the logs are read from a per-UUID JSON
 * file in the balancelogs folder when a member finishes loading, and written back on quit. In
 * SQL_SEPARATE mode they are queried by name on an async task at load, while inserts happen in
 * BalanceLogMember.addLog. Both load handlers listen to the same event, and each returns early
 * unless its own mode is active.
 */
package net.syneren.common.modules.modules.balancelog;

import com.google.gson.JsonElement;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.math.MathContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import lombok.RequiredArgsConstructor;

import net.syneren.common.Core;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.Members;
import net.syneren.common.member.events.MemberCompleteEvent;
import net.syneren.common.utils.IOUils;
import net.syneren.common.utils.config.DataFolder;
import net.syneren.common.utils.gson.GsonProvider;
import net.ess3.api.events.UserPayActionEvent;

import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

@RequiredArgsConstructor
public class BalanceLogListener implements Listener {

    private final BalancelogModule module;

    @EventHandler
    public void onPayCommandUsed(UserPayActionEvent e) {
        BalanceLogMember member = Members.getMember((Entity) e.getPlayer(), BalanceLogMember.class);
        if (member == null) {
            return;
        }
        // Only paid and received actions are logged; any other action is ignored. The target's
        // name becomes the log's source.
        switch (e.getAction()) {
            case PAID:
                member.addLog(BalanceLogType.PAY_SENT, e.getAmount(), e.getTarget().getName());
                break;
            case RECEIVED:
                member.addLog(BalanceLogType.PAY_RECEIVED, e.getAmount(), e.getTarget().getName());
                break;
        }
    }

    @EventHandler
    public void onMemberCompleteLocalStorage(MemberCompleteEvent<BalanceLogMember> e) {
        BalanceLogMember member = e.getMember();
        if (member == null) {
            return;
        }

        if (this.module.getStorageType() != BalanceLogStorageType.LOCAL) {
            return;
        }
        // mkdir creates only the last folder, so this relies on the data folder already existing.
        File dataDir = DataFolder.get().toPath().resolve("balancelogs").toFile();
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }

        File file = dataDir.toPath().resolve(member.getUniqueId().toString() + ".json").toFile();
        // With no saved file the member keeps whatever log data it already has.
        if (!file.exists()) {
            return;
        }

        BalanceLogMemberData balanceLogMemberData = new BalanceLogMemberData();
        try (InputStreamReader reader = IOUils.createReader(file)) {
            JsonElement element = GsonProvider.readElement(reader);
            // deserialize is called on a fresh instance and its result is cast back; a read or
            // parse failure is printed and the member's data is left unchanged.
            member.setBalanceLogMemberData((BalanceLogMemberData) balanceLogMemberData.deserialize(element));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @EventHandler
    public void onMemberCompleteSqlStorage(MemberCompleteEvent<BalanceLogMember> e) {
        BalanceLogMember member = e.getMember();
        if (member == null) {
            return;
        }

        if (this.module.getStorageType() != BalanceLogStorageType.SQL_SEPARATE) {
            return;
        }

        // The query runs off the main thread, and the loaded logs are added to the member's list
        // back on the main thread.
        new BukkitRunnable() {
            @Override
            public void run() {
                try (Connection c = module.getDatabase().getConnection()) {
                    // Rows are matched by player name, not UUID, so logs follow the name recorded
                    // at insert time.
                    PreparedStatement statement = c.prepareStatement("SELECT * FROM " + module.getDatabase().getTable() + " WHERE username = ?");
                    statement.setString(1, e.getMember().getName());
                    ResultSet resultSet = statement.executeQuery();

                    List<BalanceLog> loaded = new ArrayList<>();
                    while (resultSet.next()) {
                        // Each row's data column holds one log serialized as a JSON object.
                        BalanceLog data = BalanceLog.deserialize(GsonProvider.readElement(resultSet.getString("data")));
                        if (data != null) {
                            loaded.add(data);
                        }
                    }
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // Loaded logs are appended on the main thread, so any logs added since
                            // login stay in the list alongside them.
                            member.getBalanceLogMemberData().getLogs().addAll(loaded);
                        }
                    }.runTask(Core.getInstance());


                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }.runTaskAsynchronously(Core.getInstance());
    }

    @EventHandler
    public void onQuitLocalStorage(PlayerQuitEvent e) {
        BalanceLogMember member = Members.getMember((Entity) e.getPlayer(), BalanceLogMember.class);
        if (member == null) {
            return;
        }
        if (this.module.getStorageType() != BalanceLogStorageType.LOCAL) {
            return;
        }
        // Nothing is written when the list is empty, so an existing file is left as it was.
        if (member.getBalanceLogMemberData().getLogs().isEmpty()) {
            return;
        }
        File dataDir = DataFolder.get().toPath().resolve("balancelogs").toFile();
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }

        File file = dataDir.toPath().resolve(member.getUniqueId().toString() + ".json").toFile();
        // The file is created first if missing; a failure is printed and the write below is still
        // attempted.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }

        try (OutputStreamWriter writer = IOUils.createWriter(file)) {
            GsonProvider.writeElement(writer, member.getBalanceLogMemberData().serialize());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Logs each shop sale as ITEM_SELL with "/shop" as its source.
     */
    @EventHandler
    public void onItemBuy(MemberSellItemEvent e) {
        BalanceLogMember member = Members.getMember(e.getMember(), BalanceLogMember.class);
        if (member == null) {
            return;
        }
        // The sale price is rounded to 16 significant digits.
        member.addLog(BalanceLogType.ITEM_SELL, new BigDecimal(e.getTotalSellPrice(), MathContext.DECIMAL64), "/shop");
    }

}
