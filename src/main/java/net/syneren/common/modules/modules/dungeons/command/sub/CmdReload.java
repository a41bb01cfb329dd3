/*
 * Handles the "reload" subcommand by asking the instance from BossHandler.getInstance() to load
 * its configuration again, then telling the sender whether that worked.
 */
package net.syneren.common.modules.modules.dungeons.command.sub;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.bosses.BossHandler;
import net.syneren.common.utils.Util;

public class CmdReload extends SubCommand<Member> {

	public CmdReload(final PermissionBase base) {
		super("reload", base);
		this.setPermission("reload");
		this.setUsage("/boss reload");
		this.setDescription("Reload the bosses configuration");
	}

	@Override
	public void onCommand(final Sender sender, final String s, final String[] strings) {
		// Any exception from the reload is caught here, so the stack trace goes to the console and
		// the sender sees the exception's message in red instead of the command failing.
		try {
			BossHandler.getInstance().loadConfiguration();
			sender.sendMessage(Util.color("&a➟ Reloaded boss config."));
		} catch (final Exception ex) {
			ex.printStackTrace();
			sender.sendMessage(Util.color("&c➟ Something went wrong while reloading the boss configuration: &7" + ex.getMessage()));
		}
	}
}
