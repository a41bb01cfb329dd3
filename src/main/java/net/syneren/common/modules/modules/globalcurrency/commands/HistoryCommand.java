/*
 * Admin history subcommand. It loads a player's currency logs and queued operations from SQL,
 * merges them newest first, and shows them in a paged menu alongside the player's current gold and
 * iron balances. onCommand resolves the player, then runs both queries and the balance lookup off
 * the main thread. It opens the menu back on the main thread through openLogs. Both loaders catch
 * SQL errors and return the rows read so far, so a database error yields a shorter or empty
 * history rather than a failed future.
 */
package net.syneren.common.modules.modules.globalcurrency.commands;

import com.cryptomorin.xseries.XMaterial;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.syneren.common.Core;
import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.GlobalMember;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.globalcurrency.GlobalCurrencyModule;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyQueueResult;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyRecord;
import net.syneren.common.modules.modules.globalcurrency.models.GlobalCurrencyResult;
import net.syneren.common.modules.modules.globalcurrency.models.logs.GlobalCurrencyLog;
import net.syneren.common.modules.modules.globalcurrency.models.logs.GlobalCurrencyQueueLog;
import net.syneren.common.modules.modules.globalcurrency.models.logs.ICurrencyLog;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.gson.GsonProvider;
import net.syneren.common.utils.item.ItemBuilder;
import net.syneren.common.utils.menu.SynerenMenu;
import net.syneren.common.utils.menu.page.PageBuilder;
import net.syneren.common.utils.menu.page.PageItem;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

import org.bukkit.inventory.ItemStack;

public class HistoryCommand extends SubCommand<Member> {
    private final GlobalCurrencyModule module;

    public HistoryCommand(GlobalCurrencyModule module, PermissionBase base) {
        super("history", base);
        setAliases(new String[]{"hist"});
        this.module = module;
    }

    /**
     * Runs through supplyAsync and reads up to limit rows, newest timestamp first. The three JSON
     * columns are parsed only when they are not null. The SQL timestamp is divided by 1000 to get
     * seconds, for example 5500 ms becomes 5.
     */
    private CompletableFuture<List<GlobalCurrencyLog>> getLogs(int user_id, int limit) {
        return CompletableFuture.supplyAsync(() -> {
            List<GlobalCurrencyLog> logs = new ArrayList<>();
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement select = c.prepareStatement("SELECT * FROM globalcurrency_logs WHERE user_id = ? ORDER by timestamp DESC LIMIT " + limit);
                select.setInt(1, user_id);
                ResultSet rs = select.executeQuery();
                while (rs.next()) {
                    // A row that fails to parse is printed and skipped, so the remaining rows
                    // still load.
                    try {
                        String itemCommands = rs.getString("item_commands");
                        String rawData = rs.getString("raw_data");
                        String polarData = rs.getString("polar_data");
                        GlobalCurrencyLog result = new GlobalCurrencyLog(rs.getLong("value_taken"),
                                rs.getLong("value_new"),
                                rs.getString("item_name"),
                                rs.getString("logged_at"), rs.getString("currency_type"),
                                itemCommands == null ? null : GsonProvider.readElement(itemCommands),
                                rawData == null ? null : GsonProvider.readElement(rawData),
                                polarData == null ? null : GsonProvider.readElement(polarData), rs.getTimestamp("timestamp").getTime() / 1000);
                        logs.add(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (SQLException ex) {
                // A connection or query error leaves the list holding whatever rows were read
                // before the failure.
                ex.printStackTrace();
            }
            return logs;
        });
    }

    /**
     * Same pattern for the queue table, but ordered by id rather than timestamp. Each row's
     * json_value is rebuilt into a queue result and paired with its creator tag and its created
     * and given times.
     */
    private CompletableFuture<List<GlobalCurrencyQueueLog>> getQueues(int user_id, int limit) {
        return CompletableFuture.supplyAsync(() -> {
            List<GlobalCurrencyQueueLog> logs = new ArrayList<>();
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                PreparedStatement select = c.prepareStatement("SELECT * FROM globalcurrency_queue WHERE user_id = ? ORDER by id DESC LIMIT " + limit);
                select.setInt(1, user_id);
                ResultSet rs = select.executeQuery();
                while (rs.next()) {
                    try {
                        GlobalCurrencyQueueLog result = new GlobalCurrencyQueueLog(GlobalCurrencyQueueResult.deserialize(GsonProvider.readElement(rs.getString("json_value"))), rs.getString("created_by"), rs.getLong("created_at"), rs.getLong("given_at"));
                        logs.add(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
            return logs;
        });
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // Only the player name is required; the limit is optional.
        if (args.length == 0) {
            sender.msgPrefix("&c", "Please use /adminglobalcurrency history <player> [limit]");
            return;
        }
        String username = args[0];
        Members.getOfflinePlayer(username, (globalMember) -> {
            if (globalMember == null) {
                sender.msg(Lang.TARGET_NOT_FOUND);
                return;
            }

            // A missing limit uses "40", and 40 is also the fallback for text that cannot be
            // parsed. The limit applies to each table separately, so the merged list can hold
            // twice as many entries, for example 80 with the default.
            int limit = Util.parseInt(args.length > 1 ? args[1] : "40", 40);
            // The joins below block, so the queries and the balance lookup run in an async task.
            Core.getScheduler().runTaskAsynchronously(() -> {
                int userId = globalMember.getUserId();
                List<GlobalCurrencyLog> logs = getLogs(userId, limit).join();
                List<GlobalCurrencyQueueLog> queueLogs = getQueues(userId, limit).join();
                List<ICurrencyLog> allLogs = new ArrayList<>(logs.size() + queueLogs.size());
                allLogs.addAll(logs);
                allLogs.addAll(queueLogs);
                // Sorts descending by epoch timestamp so the newest entries from both sources come
                // first.
                allLogs.sort((o1, o2) -> Long.compare(o2.getEpochTimestamp(), o1.getEpochTimestamp()));

                // Balances for the two info items come straight from the database, not the module
                // cache.
                GlobalCurrencyResult result = module.getDatabase().getResult(globalMember).join();

                // Menu work is scheduled back onto the main server task.
                Core.getScheduler().runTask(() -> {
                    openLogs((Member) sender, result, username, allLogs);
                    sender.msgPrefix("&a", "Opened history for " + username + " &7(Limit " + limit + ")");
                });
            });
        });
    }

    private void openLogs(Member member, GlobalCurrencyResult result, String name, List<ICurrencyLog> logs) {
        PageBuilder<Member> pageBuilder = new PageBuilder<Member>() {
            @Override
            public String getMenuName() {
                return "Currency Logs: " + name;
            }

            @Override
            public int getFixedSize() {
                return 6;
            }


            @Override
            public ItemStack getEmptyItem() {
                return new ItemBuilder(XMaterial.RED_STAINED_GLASS_PANE.parseMaterial())
                        .setName("&c&lNo logs found")
                        .addLoreLine("&7" + name + " has not bought anything.").toItemStack();
            }

            @Override
            public void afterOpening(int page) {
                // The page number is unused, so every opened page gets the same two info items.
                SynerenMenu<Member> menu = getMenu();
                String current = Util.format(result.getTotalBalance());
                String extraCurrent = Util.format(result.getExtraBalance());
                ItemBuilder info = new ItemBuilder(XMaterial.OAK_SIGN);
                info.setName("&e&lGlobal Currency Info&7: " + name);

                info.addLoreLines(
                        "",
                        "&6⛃ &e" + current + " " + Core.getType().getName() + " " + "Gold",
                        "&f⛃ &f" + extraCurrent + " " + Core.getType().getName() + " " + "Iron &7(available on this mode)",
                        ""
                );
                // Slots count back from the end of the inventory: with 54 slots, the info sign
                // lands on 48 and the iron block on 50.
                menu.setItem(info, menu.getInventory().getSize() - 6);

                ItemBuilder iron = new ItemBuilder(XMaterial.IRON_BLOCK);
                iron.setName("&e&lIron Currency Info&7: " + name);
                // With no records the iron item shows a single "No ... Iron" line; otherwise it
                // shows one lore line per record.
                if (!result.hasAnyRecords()) {
                    iron.addLoreLines(
                            "&cNo " + Core.getType().getName() + " " + "Iron"
                    );
                } else {
                    for (GlobalCurrencyRecord record : result.getRecordSet()) {
                        String prefix = "&f";
                        String context = "";
                        if (record.getContext() != null) {
                            context = "&7(" + record.getContext() + ") ";
                        }
                        Long expireTime = record.getExpire();
                        // A positive expiry shows the time remaining; a null or non-positive
                        // expiry adds no text.
                        String expire = expireTime != null && expireTime > 0 ? "&7(Expires in " + DurationFormatter.CONCISE.formatDateDiff(expireTime) + ")" : "";
                        // Expired records turn red and show their expiry date when one is set,
                        // otherwise a bare "(Expired)".
                        if (record.isExpired()) {
                            prefix = "&c";
                            if (expireTime != null && expireTime > 0) {
                                expire = "&7(Expired on " + Time.formatEpoch(expireTime) + ")";
                            } else {
                                expire = "&7(Expired)";
                            }
                        }
                        iron.addLoreLines(prefix + Util.format(record.getValue()) + " Iron " + context + expire);
                    }
                }
                menu.setItem(iron, menu.getInventory().getSize() - 4);
            }

            @Override
            public List<PageItem<Member>> getItems() {
                List<PageItem<Member>> items = new ArrayList<>();
                for (ICurrencyLog log : logs) {
                    // Each log builds its own item through ICurrencyLog, in merged order, and gets
                    // a click handler that does nothing.
                    ItemStack stack = log.buildItemStack();
                    // Log entries are display-only
                    items.add(new PageItem<>(stack, (a, b) -> {
                    }));
                }
                return items;
            }
        };
        pageBuilder.apply();
        pageBuilder.openMenu(member, 0);
    }
}
