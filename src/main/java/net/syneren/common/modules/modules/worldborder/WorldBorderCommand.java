/*
 * Admin command that shows help, lists the loaded world borders, or rebuilds them from the config.
 * Every path first requires the worldborder admin permission. The list and reload branches act on
 * the WorldBorder module passed to the constructor, reading its borders list and calling its
 * createBorders.
 */
package net.syneren.common.modules.modules.worldborder;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Lang;
import net.syneren.common.utils.Util;

public class WorldBorderCommand extends Command {

	private WorldBorder worldBorder;

	public WorldBorderCommand(WorldBorder worldBorder) {
		super("worldbordercrafti");
		this.setAliases(Arrays.asList("craftiworldborder", "worldb"));
		this.worldBorder = worldBorder;
	}

	@Override
	public void onPlayerCommand(Member member, String label, String[] args) {
		if (!member.hasPermission("syneren.admin.worldborder")) {
			Lang.NO_PERMISSION.send(member);
			return;
		}
		// A missing position becomes null instead of throwing, so a bare command falls into the
		// help branch.
		String arg1 = args.length > 0 ? args[0] : null;
		String arg2 = args.length > 1 ? args[1] : null;
		String arg3 = args.length > 2 ? args[2] : null;
		String arg4 = args.length > 3 ? args[3] : null;
		// A first argument other than help, ?, list or reload matches no branch and sends nothing.
		if (arg1 == null || arg1.equalsIgnoreCase("help") || arg1.equalsIgnoreCase("?")) {
			member.msg("&e&l&nWorldBorder Commands");
			member.msg("");
			member.msg("&e/" + label + " list");
			member.msg("&fShow all worldborders.");
			member.msg("");
			member.msg("&e/" + label + " reload");
			member.msg("&fGewoon ff reload.");
		} else if (arg1.equalsIgnoreCase("list")) {
			for (WBInfo info : worldBorder.getBorders())
				member.msg("&e" + info.getWorldName() + "&f has a size of &e" + Util.format(info.getSize()) + "&f, &eX radius of " + info.getX() + "&f and &eZ radius of " + info.getZ());
		} else if (arg1.equalsIgnoreCase("reload")) {
			// The file is re-read before it is saved and the borders are rebuilt, so createBorders
			// sees the edits made on disk.
			worldBorder.getConfig().reloadConfig();
			worldBorder.getConfig().saveConfig();
			worldBorder.createBorders();
		}
	}

}
