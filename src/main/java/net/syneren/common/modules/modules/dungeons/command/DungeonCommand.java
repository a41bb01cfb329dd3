/*
 * Builds the bosses module's command, also reachable under the alias "dungeons", and registers the
 * reload subcommand with this command as its permission base. The module is kept in a field for
 * this command's use.
 */
package net.syneren.common.modules.modules.dungeons.command;

import java.util.Arrays;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.bosses.BossesModule;
import net.syneren.common.modules.modules.dungeons.command.sub.CmdReload;

public class DungeonCommand extends ModuleCommand<Member> {

	private final BossesModule module;

	public DungeonCommand(final String name, final BossesModule module) {
		super(name, module);
		this.module = module;
		this.setAliases(Arrays.asList("dungeons"));
		this.registerCommand(new CmdReload(this));
	}
}
