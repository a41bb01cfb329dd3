/*
 * Staff command that searches stored nickname-change records. It searches either by the target
 * player's name (history) or by the nickname used (logs), optionally narrowed to one server name.
 * onPlayerCommand prints help or routes to viewLogs. viewLogs checks the arguments, announces
 * loading, and queries the database on an async task. Matching rows become NicknameLogEntry
 * objects, and at most ten are sent as chat lines with hover details. For a "full" query with more
 * than ten rows, the complete list is also posted to Hastebin and a link is sent.
 */
package net.syneren.common.modules.modules.nicklog;

import com.google.common.collect.Lists;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Hastebin;
import net.syneren.common.utils.Util;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

public class NickAdminCommand extends ModuleCommand {

    public NickAdminCommand(NickLogModule module) {
        super("nickadmin", module);

        setAliases(Collections.singletonList("adminnick"));
        setPermission("syneren.common.command.nickadmin");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // With no arguments, only the help text is printed.
        if (args.length == 0) {
            member.msg("&e&lNickname Logger Commands");
            member.msg("&7&o\"Gather useful information about /nick\"");
            member.msg("");
            member.msg("&f/nickadmin history <membername> [gamemode]");
            member.msg("&7All nickname logs about the player (Limited to 10).");

            member.msg("&f/nickadmin fullhistory <membername> [gamemode]");
            member.msg("&7Full nickname logs about the player.");

            member.msg("&f/nickadmin logs <nickname> [gamemode]");
            member.msg("&7Find logs by nickname used (Limited to 10).");

            member.msg("&f/nickadmin fulllogs <nickname> [gamemode]");
            member.msg("&7Full nickname logs about a nickname.");

            member.msg("");
            return;
        }

        // A first argument matching none of the four subcommands falls through both branches, and
        // nothing is sent.
        if (args[0].equalsIgnoreCase("logs") || args[0].equalsIgnoreCase("fulllogs")) {
            // type is used only in the usage message; the query choice is made again from args[0]
            // inside viewLogs.
            viewLogs(member, args, "nickname");
        } else if (args[0].equalsIgnoreCase("history") || args[0].equalsIgnoreCase("fullhistory")) {
            viewLogs(member, args, "membername");
        }
    }

    public void viewLogs(Member member, String[] args, String type) {
        // Example: "/nickadmin logs" alone prints "Use: /nickadmin logs <nickname> [gamemode]".
        if (args.length < 2) {
            member.sendMessage("&e&l(!) &eUse: &f/nickadmin " + args[0] + " <" + type + "> [gamemode]");
            return;
        }
        // The full variants differ only in leaving LIMIT 10 off the query.
        boolean fullLogs = args[0].equalsIgnoreCase("fullhistory") || args[0].equalsIgnoreCase("fulllogs");

        // The optional third argument is compared with the server_name column, so "gamemode" means
        // the server name recorded when the change was logged.
        String gamemode = args.length >= 3 ? args[2] : null;
        String membername = args[1];

        member.msg("&7&oLoading Nickname logs for " + membername + "...");
        // The database work runs off the calling thread; args, membername, gamemode and fullLogs
        // are captured by the lambda.
        Core.getScheduler().runTaskAsynchronously(() -> {
            try (Connection c = Core.getDatabaseHandler().getConnection()) {
                // select stays null if args[0] is none of the four subcommands, which can happen
                // because viewLogs is public.
                PreparedStatement select = null;
                boolean isLogs = false;
                if (args[0].equalsIgnoreCase("fullhistory") || args[0].equalsIgnoreCase("history")) {
                    // Rows are ordered newest first. LIKE with the raw argument matches the whole
                    // value, but % or _ typed by the user act as wildcards.
                    select = c.prepareStatement(gamemode != null ? "SELECT * FROM nickname_logs WHERE target LIKE ? AND server_name = ? ORDER BY timestamp DESC" + (!fullLogs ? " LIMIT 10" : "") : "SELECT * FROM nickname_logs WHERE target LIKE ? ORDER BY timestamp DESC " + (!fullLogs ? " LIMIT 10" : ""));
                } else if (args[0].equalsIgnoreCase("logs") || args[0].equalsIgnoreCase("fulllogs")) {
                    isLogs = true;
                    // The logs query matches either the stored new name or its plain form, so the
                    // same argument is bound to both placeholders.
                    select = c.prepareStatement(gamemode != null ? "SELECT * FROM nickname_logs WHERE (new_name LIKE ? or new_name_plain LIKE ?) AND server_name = ? ORDER BY timestamp DESC" + (!fullLogs ? " LIMIT 10" : "") : "SELECT * FROM nickname_logs WHERE (new_name LIKE ? or new_name_plain LIKE ?)  ORDER BY timestamp DESC " + (!fullLogs ? " LIMIT 10" : ""));
                }

                // unknown subcommand
                if(select == null) {
                    return;
                }

                // Parameter positions follow the chosen SQL. History uses target at 1 and server
                // at 2; logs uses the two name columns at 1 and 2 and server at 3.
                if(!isLogs) {
                    select.setString(1, membername);
                    if (gamemode != null) {
                        select.setString(2, gamemode);
                    }
                } else {
                    select.setString(1, membername);
                    select.setString(2, membername);
                    if (gamemode != null) {
                        select.setString(3, gamemode);
                    }
                }

                // found ends up true exactly when at least one row was read, that is, when logs is
                // not empty.
                try (ResultSet rs = select.executeQuery()) {
                    boolean found = false;
                    List<NicknameLogEntry> logs = Lists.newArrayList();
                    while (rs.next()) {
                        found = true;
                        logs.add(new NicknameLogEntry(
                                rs.getInt("target_id"),
                                rs.getString("server_name"),
                                rs.getString("actor"),
                                rs.getString("old_name"),
                                rs.getString("new_name"),
                                rs.getString("new_name_plain"),
                                rs.getString("timestamp")
                        ));
                    }

                    if (found) {
                        member.msg("&e&lNickname Logs &7for " + membername);
                        if (gamemode != null) {
                            member.msg("&7Showing for gamemode &e" + gamemode + "&7. Hover for details.");
                        } else {
                            member.msg("&7Hover for details.");
                        }
                        member.msg("");

                        int done = 0;
                        for (NicknameLogEntry log : logs) {
                            // Chat output stops at ten lines even for full queries; the remainder
                            // goes only to the paste.
                            if (done >= 10) {
                                break;
                            }
                            done++;

                            // fromLegacyText turns the colored string into components, and
                            // wrapping them in one TextComponent lets the hover apply to the whole
                            // line.
                            TextComponent textComponent = new TextComponent(TextComponent.fromLegacyText(Util.color("&7From &e" + log.getOldName() + " &7to &e" + log.getNewName())));
                            // The displayed time drops the last two characters of the stored
                            // timestamp string, so that string must be at least two characters
                            // long.
                            textComponent.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(Util.color("&7Executed by: &e" + log.getActor() + "\n" +
                                    "&7Executed on: &e" + log.getTimeStamp().substring(0, log.getTimeStamp().length() - 2) + "\n" +
                                    "&7From Name: &e" + log.getOldName() + "\n" +
                                    "&7To Name: &e" + log.getNewName() + "\n" +
                                    "&7To Name (Plain): &e" + log.getNewNamePlain() + "\n" +
                                    "&7Executed on: &e" + log.getServerName())).create()));
                            member.spigot().sendMessage(textComponent);
                        }

                        // A paste is made only when rows were left out of chat. With exactly ten
                        // rows, all of them are shown and no link is sent.
                        if (fullLogs && logs.size() > 10) {

                            StringBuilder builder = new StringBuilder("Full nickname logs for " + membername).append("\n");
                            if(gamemode != null) {
                                builder.append("Showing for gamemode ").append(gamemode).append("\n\n");
                            } else {
                                builder.append("\n");
                            }

                            // The paste lists every row, including the ten already shown in chat.
                            for(int i = 0; i < logs.size(); i++) {
                                NicknameLogEntry entry = logs.get(i);
                                builder.append(" - From ").append(entry.getOldName()).append(" to ").append(entry.getNewName()).append(" on ").append(entry.getTimeStamp().substring(0, entry.getTimeStamp().length() - 2)).append("\n");
                                    builder.append("  Executed by: ").append(entry.getActor()).append("\n");
                                    builder.append("  Plain name: ").append(entry.getNewNamePlain()).append("\n");
                                    builder.append("  Executed on: ").append(entry.getServerName()).append("\n");

                                builder.append("\n");
                            }

                            member.msg(" ");
                            // An IOException from posting is caught by the outer handler, and then
                            // no link is sent.
                            member.msg("&fLink to full logs: &e" + Hastebin.post(builder.toString(), true));
                        }
                    } else {
                        member.msg("&c&l(!)&c No logs found for &l" + membername + ".");
                    }
                }
            } catch (SQLException | IOException ex) {
                // Database or paste failures are only printed to the server log; the member sees
                // the loading message and nothing more.
                ex.printStackTrace();
            }
        });
    }
}
