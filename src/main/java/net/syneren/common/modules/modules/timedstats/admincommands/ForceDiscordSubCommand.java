/*
 * Implements the admin subcommand "forcediscord", which looks up a timed stat by name, picks an
 * interval number and starts an asynchronous top calculation for it. When the calculation
 * succeeds, the result goes to TimedStatTop.handleFinish, which logs the ranking and posts it to
 * the stat's Discord channel if one is set.
 */
package net.syneren.common.modules.modules.timedstats.admincommands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.timedstats.TimedStatsModule;
import net.syneren.common.modules.modules.timedstats.data.TimedStat;
import net.syneren.common.modules.modules.timedstats.data.TimedStatTop;

public class ForceDiscordSubCommand extends SubCommand<Member> {

    private final TimedStatsModule module;

    public ForceDiscordSubCommand(TimedStatsModule module, PermissionBase base) {
        super("forcediscord", base);
        setMinArgs(1);
        setUsage("<timed stat> [interval]");
        this.module = module;
    }

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        String timedStatName = args[0];
        TimedStat timedStat = module.getByName(timedStatName);
        if(timedStat == null) {
            sender.msg("Could not find timed stat by name: " + timedStatName);
            return;
        }
        // Defaults to the current interval number; a second argument overrides it.
        long interval = timedStat.getIntervalNumber();
        if(args.length > 1) {
            try {
                // A non-numeric second argument is ignored, so the command still runs with the
                // current interval; for example, "forcediscord kills abc" reports the current
                // number. Parsing as int limits an explicit interval to the int range.
                interval = Integer.parseInt(args[1]);
            } catch (NumberFormatException ignored) {}
        }
        sender.msg("Sending top of " + timedStatName + " for interval " + interval);
        timedStat.handleCalculateTop(interval, TimedStatTop::handleFinish);
    }
}
