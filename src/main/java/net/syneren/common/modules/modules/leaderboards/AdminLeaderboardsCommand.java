/*
 * Defines the admin command for leaderboards and registers five subcommands on it. Reload reruns
 * the module's config and enable steps. Listall prints each handler's boards, and list prints the
 * module's own query-based boards. Update forces one board to refresh. Setlocation moves a board
 * to where the player stands and writes that location back to the config.
 */
package net.syneren.common.modules.modules.leaderboards;

import me.filoghost.holographicdisplays.api.hologram.Hologram;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.member.stats.time.StatIntervalImpl;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.leaderboards.data.Leaderboard;
import net.syneren.common.modules.modules.leaderboards.larry.LarryLeaderboard;
import net.syneren.common.modules.modules.leaderboards.larry.LarryLeaderboardHelper;
import net.syneren.common.utils.LazyLocation;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

import org.bukkit.ChatColor;
import org.bukkit.Location;

public class AdminLeaderboardsCommand extends ModuleCommand {

    public AdminLeaderboardsCommand(LeaderboardsModule module) {
        super("adminleaderboards", module);

        // The file is reread first, then parsed, and only then is the delayed enable step run.
        // This order lets the rebuilt handlers see the new values rather than the old ones.
        registerCommand(new SubCommand("reload", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                module.reloadConfig();
                module.loadConfig();

                module.onEnableLater();
            }
        });

        registerCommand(new SubCommand("listall", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Iterates the handler keys of the module's map. Each handler's index is printed
                // as a bold header, followed by every board that handler loaded.
                for (LeaderboardHandler<?> leaderboardHandler : module.getLeaderboardHandlers().keySet()) {
                    sender.msg("&e&l" + leaderboardHandler.getIndex());

                    for (ILeaderboard leaderboard : leaderboardHandler.getLeaderboards()) {
                        sender.msg("&e" + leaderboard.getId() + " &7(" + leaderboard.getStat().getName() + ")");
                        sender.msg("&f - &eLocation: &f" + leaderboard.getLocation());
                        // Only LarryLeaderboard boards carry a server name. Their URL is always
                        // built for the TOTAL interval, whichever interval players are viewing.
                        if (leaderboard instanceof LarryLeaderboard) {
                            sender.msg("&f - &eServer Name: &f" + ((LarryLeaderboard) leaderboard).getServerName());
                        }
                        sender.msg("&f - &eDisplay: &f" + (leaderboard.isDisplay() ? "Yes" : "No"));
                        if (leaderboard instanceof LarryLeaderboard) {
                            sender.msg("&f - &eURL: &f" + LarryLeaderboardHelper.getURI(leaderboard.getStat(), StatIntervalImpl.TOTAL, ((LarryLeaderboard) leaderboard).getServerName()));
                        }
                    }
                }
            }
        });

        registerCommand(new SubCommand("list", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                // Non-members are ignored without any message, because the hover message below
                // needs a Member.
                if (!(sender instanceof Member)) {
                    return;
                }

                Member member = (Member) sender;

                for (Leaderboard leaderboard : module.getLeaderboards()) {
                    member.msg("&e" + leaderboard.getName() + " &7(" + leaderboard.getType().name() + ")");

                    member.sendHoverClickCommandMessage("&f - &eQuery: &fHover to see", leaderboard.getQuery(), null, ChatColor.WHITE);
                    member.msg("&f - &eLocation: &f" + leaderboard.getLocation());
                    member.msg("&f - &eUpdate interval: &f" + DurationFormatter.CONCISE.format(leaderboard.getUpdateInterval()));
                    // Prints the time left until the next update as a concise duration from now
                    // until the board's next-update timestamp.
                    member.msg("&f - &eNext update in: &f" + DurationFormatter.CONCISE.formatDateDiffMillis(leaderboard.getNextUpdate()));
                }
            }
        });

        registerCommand(new SubCommand("update", this) {
            @Override
            public void handleExtra() {
                setUsage("<leaderboard>");
            }

            @Override
            public void onCommand(Sender s, String label, String[] args) {
                // With no argument given, the usage set in handleExtra is shown instead.
                if (args.length < 1) {
                    s.msg("&e/" + label + " " + getHelpUsage());
                    return;
                }

                // A null result means no board matches the given name, so nothing is updated.
                Leaderboard leaderboard = module.get(args[0]);
                if (leaderboard == null) {
                    s.msg("Cannot find leaderboard " + args[0]);
                    return;
                }

                leaderboard.update();
                s.msg("Updated leaderboard.");
            }
        });

        registerCommand(new SubCommand("setlocation", this) {
            @Override
            public void handleExtra() {
                setUsage("<leaderboard>");
            }

            @Override
            public void onCommand(Sender s, String label, String[] args) {
                // The command needs a player location, so non-members are skipped without a
                // message.
                if (!(s instanceof Member)) {
                    return;
                }

                Member member = (Member) s;

                if (args.length < 1) {
                    s.msg("&e/" + label + " " + getHelpUsage());
                    return;
                }

                Leaderboard leaderboard = module.get(args[0]);
                if (leaderboard == null) {
                    s.msg("Cannot find leaderboard " + args[0]);
                    return;
                }

                // The new location is the admin's current position, taken when the command runs.
                Location loc = member.getLocation();

                // The location is changed before update so that the refresh uses it. The existing
                // hologram, if there is one, is then moved to the same place.
                leaderboard.setLocation(new LazyLocation(loc));
                leaderboard.update();

                Hologram hologram = leaderboard.getHologram();
                if (hologram != null) {
                    hologram.setPosition(loc);
                }

                // The location is stored under "leaderboards.<section>.location" and saved at
                // once, so a later reload keeps it.
                module.getConfig().set("leaderboards." + leaderboard.getSection() + ".location", Util.getBukkitLocation(loc));
                module.saveConfig();

                member.msg("Successfully changed and saved new location.");
            }
        });
    }
}
