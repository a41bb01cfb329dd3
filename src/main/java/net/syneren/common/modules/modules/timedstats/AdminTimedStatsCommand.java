/*
 * Admin command for the timed-stats module. Besides reload and ForceDiscordSubCommand, it
 * registers three anonymous subcommands. info refreshes and prints each TimedStatMember's per-stat
 * totals. typeinfo dumps every configured TimedStat's settings and current state. reset clears
 * each stat's stored last-reset value.
 */
package net.syneren.common.modules.modules.timedstats;

import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.timedstats.admincommands.ForceDiscordSubCommand;
import net.syneren.common.modules.modules.timedstats.data.TimedStat;
import net.syneren.common.modules.modules.timedstats.data.TimedStatMember;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

public class AdminTimedStatsCommand extends ModuleCommand<Member> {

    public AdminTimedStatsCommand(TimedStatsModule module) {
        super("admintimedstats", module);

        registerReloadCommand();
        registerCommand(new ForceDiscordSubCommand(module, this));
        registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                for (TimedStatMember member : Members.getMemberList(TimedStatMember.class)) {
                    // Each member's map is refreshed against the module's stats before it is read.
                    member.updateTimedStatsMap(module);
                    Map<String, Long> map = member.getTimedStatMemberData().getMap();
                    // Members with an empty map produce no output at all, not even a header.
                    if (!map.isEmpty()) {
                        sender.msg("Member: " + member.getName());
                        for (Map.Entry<String, Long> entry : map.entrySet()) {
                            // Values go through Util.format rather than being printed raw.
                            sender.msg(" - " + entry.getKey() + ": " + Util.format(entry.getValue()));
                        }
                        sender.msg("");
                    }
                }
            }
        });
        registerCommand(new SubCommand("typeinfo", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                for (TimedStat timedStat : module.getTimedStats()) {
                    sender.msg("timedStat: " + timedStat.getName());
                    sender.msg("start: " + timedStat.getStart());
                    // The interval is printed as a formatted duration, while start and reset are
                    // printed as stored.
                    sender.msg("interval: " + DurationFormatter.LONG.format(timedStat.getInterval()));
                    sender.msg("stat: " + timedStat.getSynerenStat());
                    sender.msg("reset: " + timedStat.getReset());
                    sender.msg("intervalNumber: " + timedStat.getIntervalNumber());
                    sender.msg("discordChannel: " + timedStat.getDiscordChannel());
                    sender.msg("");
                }
            }
        });
        registerCommand(new SubCommand("reset", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                for (TimedStat timedStat : module.getTimedStats()) {
                    // This only changes each stat's data object in memory; TimedStatsData.save
                    // writes that object when the module disables.
                    timedStat.getData().setLastReset(null);
                }
                sender.msg("Set last reset to null.");
            }
        });
    }
}
