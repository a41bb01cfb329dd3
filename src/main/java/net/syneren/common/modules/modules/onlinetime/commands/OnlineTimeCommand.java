/*
 * Player command, reachable under its own name and four aliases, that messages the member their
 * playtime as formatted by the member itself.
 */
package net.syneren.common.modules.modules.onlinetime.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.onlinetime.OnlineTimeMember;

public class OnlineTimeCommand extends Command<OnlineTimeMember> {

	public OnlineTimeCommand() {
		super("onlinetime");
		// Each alias runs the same handler as the main name.
		setAliases(Arrays.asList("playtime", "otime", "timeonline", "playingtime"));
	}

	@Override
	public void onPlayerCommand(OnlineTimeMember member, String label, String[] args) {
		member.msg("{prefix}&7Your playtime: &e&l" + member.getOnlineTimeFormatted());
	}
}
