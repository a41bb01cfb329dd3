/*
 * Handles the craftianticheat command by dispatching on the first argument. The subcommands send
 * staff notifications, trigger a violation on an online player, toggle a member's notifications,
 * or summarise stored violation logs. Players and console share one path, since the player handler
 * forwards to the console handler. Each subcommand runs only when the sender holds its permission,
 * and an unknown or unpermitted subcommand does nothing but return true. The log lookup turns a
 * relative time such as 5m into a cutoff timestamp, queries the matrix_flags table on an async
 * task, and replies with per-type counts, ping figures and a paste link listing every row.
 */
package net.syneren.common.modules.modules.anticheat.command;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.OptionalDouble;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.anticheat.AntiCheatModule;
import net.syneren.common.modules.modules.anticheat.logs.LogEntry;
import net.syneren.common.modules.modules.anticheat.logs.LogTime;
import net.syneren.common.modules.modules.anticheat.logs.LogTimeUnit;
import net.syneren.common.modules.modules.anticheat.member.AntiCheatMember;
import net.syneren.common.plugin.ServerType;
import net.syneren.common.utils.Hastebin;
import net.syneren.common.utils.Util;

import org.bukkit.scheduler.BukkitRunnable;

public class SynerenAntiCheatCommand extends Command<Member> {
	private final AntiCheatModule module;
	/**
	 * Formats the log cutoff as the text compared with the timestamp column; checkLogs does the
	 * formatting before the async task starts.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public SynerenAntiCheatCommand(AntiCheatModule module) {
		super("craftianticheat");

		this.module = module;

		setAliases(Arrays.asList("cac", "craftiac"));
		setPermission("syneren.common.command.craftianticheat");
	}

	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		// The boolean result is dropped because this override returns nothing.
		onConsoleCommand(member, label, args);
	}

	@Override
	public boolean onConsoleCommand(Sender s, String label, String[] args) {
		// With no arguments the help is shown; the logs entry is listed only when Sparky is not in
		// use, matching the branch that redirects /cac logs otherwise.
		if(args.length == 0) {
			s.sendMessage("&e&lSyneren AntiCheat Commands");
			s.sendMessage("&7&o\"All the addons you need for the anticheat");
			s.sendMessage("");
			s.sendMessage("&f/cac notify <message>");
			s.sendMessage("&7Send an AntiCheat notification.");
			s.sendMessage("&f/cac punish <player> <hacktype> <reason>");
			s.sendMessage("&7Automatically punish a player with a ladder.");
			s.sendMessage("&f/cac toggle");
			s.sendMessage("&7Toggle AntiCheat notifications.");
			if(!module.isUsingSparky()) {
				s.sendMessage("&f/cac logs <player> <time> [gamemode]");
				s.sendMessage("&7View a players violations log.");
			}
			s.sendMessage("");
			return true;
		}

		// The chat prefix for notify lines depends on the server type reported by Core.
		String prefix = Core.getType() == ServerType.JARTEX ? "&4&lAC &8►&c " : "&e&lA&c&lC &b◆&c ";

		if(args[0].equalsIgnoreCase("fakenotify") && s.hasPermission("syneren.common.command.fake")) {
			// Sends a test alert for the sender through the Sparky listener, with args[1] parsed
			// as the integer passed to doAlert and the sender cast to Member.
			this.module.getSparkyListener().doAlert((Member) s, "TestType", Integer.parseInt(args[1]), "TestType", "Testing", "This is a test alert", false, "No extra information provided.");
		} else if(args[0].equalsIgnoreCase("notify") && s.hasPermission("syneren.common.command.craftianticheat.notify")) {
			if(args.length < 2) {
				s.sendMessage("&e&l(!) &eUse: &f/cac notify <message>");
				return true;
			}

			StringBuilder sb = new StringBuilder();
			List<StringBuilder> messages = new ArrayList<>();
			messages.add(sb);

			boolean adminOnly = false;

			// The token %newline% starts a new builder so one command can send several lines, and
			// -a anywhere marks the notice admin-only and is left out of the text. Each word keeps
			// a trailing space; for example, "notify Hi %newline% there -a" yields the lines "Hi "
			// and "there " for operators only.
			for(int i = 1; i < args.length; i++) {
				String s2 = args[i];

				if(s2.equalsIgnoreCase("-a")) {
					adminOnly = true;
				} else {
					if(s2.equalsIgnoreCase("%newline%")) {
						sb = new StringBuilder();
						messages.add(sb);
					} else {
						sb.append(s2).append(" ");
					}
				}
			}

			boolean finalAdminOnly = adminOnly;
			// Admin-only notices go to operators; otherwise the craftianticheat.notify permission
			// decides, and in both cases the member must have notifications turned on.
			for(AntiCheatMember user : Members.getMemberList(AntiCheatMember.class)) {
				boolean hasPermission;
				if(finalAdminOnly) {
					hasPermission = user.isOp();
				} else {
					hasPermission = user.hasPermission("craftianticheat.notify");
				}

				if(hasPermission && user.willSeeNotifications()) {
					for(StringBuilder builder : messages) {
						user.msg(prefix + builder.toString());
					}
				}
			}
		} else if(args[0].equalsIgnoreCase("punish") && s.hasPermission("syneren.common.command.craftianticheat.punish")) {
			// Needs a player, a hack type and at least one reason word, and the target must
			// resolve to an online AntiCheatMember.
			if(args.length < 4) {
				s.sendMessage("&e&l(!) &eUse: &f/cac punish <player> <hacktype> <message>");
				return true;
			}
			String playerName = args[1];
			AntiCheatMember user = Members.getMember(playerName, AntiCheatMember.class);

			if(user == null) {
				s.sendMessage("&c&l(!)&c The player " + playerName + " is not online.");
				return true;
			}

			StringBuilder sb = new StringBuilder();

			// Reason words from index 3 are joined with spaces and the trailing space is cut, so
			// "punish Bob fly flying fast" gives the reason "flying fast" and the hack type "fly".
			for(int i = 3; i < args.length; i++) {
				String argument = args[i];
				sb.append(argument).append(" ");
			}

			String reason = sb.toString();
			reason = reason.substring(0, Math.max(0, reason.length() - 1));

			user.doViolation(args[2], reason);
		} else if(args[0].equalsIgnoreCase("toggle") && s.hasPermission("syneren.common.command.craftianticheat.toggle")) {
			// The sender is resolved to its AntiCheatMember by name, and a null result ends with
			// an error message instead of a toggle.
			AntiCheatMember user = Members.getMember(s.getName(), AntiCheatMember.class);

			if(user == null) {
				s.sendMessage("&c&l(!)&c Something went wrong. Please try again later.");
				return true;
			}

			user.toggleNotifications();
		} else if(args[0].equalsIgnoreCase("logs") && s.hasPermission("syneren.common.command.craftianticheat.logs")) {
			// When Sparky is in use, logs are no longer served here and the sender is pointed to
			// /anticheat logs.
			if(!module.isUsingSparky()) {
				checkLogs(s, args);
			} else {
				s.msgPrefix("&c", "This feature has been replaced with /anticheat logs. Please use that from now on.");
			}
		}
		return true;
	}

	public void checkLogs(Sender s, String[] args) {
		// Needs a player and a time, while an optional fourth argument filters by server_name. The
		// cutoff is computed on the calling thread, and everything after the loading message runs
		// asynchronously and replies to the sender from there.
		if(args.length < 3) {
			s.sendMessage("&e&l(!) &eUse: &f/cac logs <player> <time> [gamemode]");
			return;
		}
		String playerName = args[1];

		LogTime details = getTimeUnit(args[2]);
		if(details == null) {
			s.sendMessage("&c&l(!) Invalid time given. Try for example: &l1h, 5m, 1d&c.");
			return;
		}

		final String gamemode = args.length < 4 ? null : args[3];
		// Length times unit gives the lookback; for example, a length of 5 in a minutes unit is
		// 300000 ms, so startingFrom is now minus 300000.
		long amountOfMillisecondsBefore = details.getTimeUnit().getTimeUnit().toMillis(details.getLength().intValue());

		long now = System.currentTimeMillis();
		final long startingFrom = now - amountOfMillisecondsBefore;

		Date date = new Date(startingFrom);
		final String dateTime = sdf.format(date);

		s.msg("&7&oLoading AntiCheat logs for " + playerName + "...");

		new BukkitRunnable() {
			@Override
			public void run() {
				try (Connection c = Core.getDatabaseHandler().getConnection()) {
					// With a gamemode the server_name filter is added, shifting the timestamp to
					// the third parameter. The name is matched with LIKE, so % or _ in it act as
					// wildcards, and rows come newest first.
					PreparedStatement select = c.prepareStatement((gamemode != null ? "SELECT * FROM matrix_flags WHERE username LIKE ? AND server_name = ? AND timestamp >= ? ORDER BY timestamp DESC" : "SELECT * FROM matrix_flags WHERE username LIKE ? AND timestamp >= ? ORDER BY timestamp DESC"));

					if(gamemode != null) {
						select.setString(1, playerName);
						select.setString(2, gamemode);
						select.setString(3, dateTime);
					} else {
						select.setString(1, playerName);
						select.setString(2, dateTime);
					}

					try (ResultSet rs = select.executeQuery()) {
						boolean found = false;

						Map<String, List<LogEntry>> logs = Maps.newHashMap();

						while(rs.next()) {
							found = true;

							// Rows are grouped by hack_type in a HashMap, so per-type lines and
							// the flattened list keep timestamp order only within each type.
							logs.putIfAbsent(rs.getString("hack_type"), Lists.newArrayList());

							List<LogEntry> entries = logs.get(rs.getString("hack_type"));
							entries.add(new LogEntry(rs.getInt("user_id"), rs.getString("username"), rs.getString("server_name"),
									rs.getString("timestamp"), rs.getString("hack_type"), rs.getFloat("ping"), rs.getFloat("tps"), rs.getInt("violation_level"),
									rs.getInt("max_violation")));
						}

						List<LogEntry> allLogsTogether = Lists.newArrayList();
						for(List<LogEntry> lists : logs.values()) {
							allLogsTogether.addAll(lists);
						}

						// found is true exactly when at least one row was read, so the ping
						// optionals below are always present in this branch.
						if(!found) {
							s.msg("&c&l(!)&c No logs found for &l" + playerName + "&c.");
						} else {
							s.msg("");
							s.msg("&e&lAntiCheat Logs &7for " + playerName);
							if(gamemode != null) {
								s.msg("&7&oShowing for time &e" + args[2] + " and gamemode &e" + gamemode);
							} else {
								s.msg("&7Showing for time &e" + args[2]);
							}
							s.msg("");

							for(Map.Entry<String, List<LogEntry>> entry : logs.entrySet()) {
								// Capitalises the type's first letter and lowercases the rest, so
								// SPEED or speed both print as Speed.
								String name = entry.getKey().substring(0, 1).toUpperCase() + entry.getKey().substring(1).toLowerCase();
								s.msg("&f" + entry.getValue().size() + "x flagged for &e" + name);
							}

							s.msg("");

							Optional<LogEntry> highestPing = allLogsTogether.stream()
									.max(Comparator.comparing(LogEntry::getPing));
							s.msg("&fHighest ping: &c" + (highestPing.isPresent() ? Double.valueOf(Util.round(highestPing.get().getPing(), 2)) : "Not Available"));
							// Each ping is truncated to an int before averaging, so pings of 10.6
							// and 20.6 average to 15.0, while the highest and lowest use the float
							// values.
							OptionalDouble averagePing = allLogsTogether.stream().mapToInt(l -> (int) l.getPing()).average();
							s.msg("&fAverage ping: &e" + (averagePing.isPresent() ? Double.valueOf(Util.round(averagePing.getAsDouble(), 2)) : "Not Available"));
							Optional<LogEntry> lowestPing = allLogsTogether.stream()
									.min(Comparator.comparing(LogEntry::getPing));
							s.msg("&fLowest ping: &a" + (lowestPing.isPresent() ? Double.valueOf(Util.round(lowestPing.get().getPing(), 2)) : "Not Available"));


							try {
								s.msg("");

								StringBuilder stringBuilder = new StringBuilder().append("Full logs for ").append(playerName).append("\n");
								if(gamemode != null) {
									stringBuilder.append("Showing for time ").append(args[2]).append(" and gamemode ").append(gamemode).append("\n\n");
								} else {
									stringBuilder.append("Showing for time ").append(args[2]).append("\n\n");
								}

								for(LogEntry logEntry : allLogsTogether) {
									String name = logEntry.getHackType().substring(0, 1).toUpperCase() + logEntry.getHackType().substring(1).toLowerCase();
									// Each line trims the last two characters of the stored
									// timestamp string and shows the violation level over its
									// maximum.
									stringBuilder.append(" - ").append(name).append(" at server ")
											.append(logEntry.getServerName()).append(" on ")
											.append(logEntry.getTimeStamp(), 0, logEntry.getTimeStamp().length() - 2).append(" ")
											.append(" VL: ").append(logEntry.getViolation()).append("/").append(logEntry.getMaxViolation())
											.append("\n");
								}

								// The full text is posted to Hastebin and the returned link is
								// sent; if posting throws IOException, the trace is printed and
								// the summary already sent still stands.
								s.msg("&fLink to full logs: &e" + Hastebin.post(stringBuilder.toString(), true));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
				}
			}
		}.runTaskAsynchronously(Core.getPlugin());
	}

	/**
	 * Non-digit characters select the LogTimeUnit and the digits become the length, so 15m reads
	 * as 15 of the m unit. Digits are joined from anywhere in the input, so 1m5 also reads as 15.
	 * An unknown unit returns null, as does a lack of digits or a number too large for an int,
	 * because parseInt throws.
	 */
	private LogTime getTimeUnit(String string) {
		// removes all digits so only the time unit remains
		LogTimeUnit unit = LogTimeUnit.getTimeUnit(string.replaceAll("[0-9]", ""));
		if(unit == null) {
			return null;
		}

		try {
			return new LogTime(Integer.parseInt(string.replaceAll("[^0-9]", "")), unit);
		} catch (NumberFormatException ignored) {
		}
		return null;
	}
}
