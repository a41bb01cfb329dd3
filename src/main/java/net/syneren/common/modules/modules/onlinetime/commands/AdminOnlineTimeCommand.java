/*
 * Registers an admin command with reload and debug subcommands plus an info subcommand. The info
 * subcommand prints the module's game mode and how long ago the season started, both as a
 * formatted duration and as the raw stored start value.
 */
package net.syneren.common.modules.modules.onlinetime.commands;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeModule;
import net.syneren.common.utils.time.DurationFormatter;
import net.syneren.common.utils.time.Time;

public class AdminOnlineTimeCommand extends ModuleCommand {

	public AdminOnlineTimeCommand(OnlineTimeModule module) {
		super("adminonlinetime", module);

		registerReloadCommand();
		registerDebugCommand();
		registerCommand(new SubCommand("info", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
                sender.msg("&eGamemode: &f" + module.getGameMode());

                // Elapsed time is the current epoch minus the stored season start, so a start
                // later than now gives a negative value.
                long seasonStartAgo = Time.getEpoch() - module.getSeasonStart();
                sender.msg("&eSeason start: &f" + DurationFormatter.LONG.format(seasonStartAgo) + " ago. &7(" + module.getSeasonStart() + ")");
			}
		});
	}

}
