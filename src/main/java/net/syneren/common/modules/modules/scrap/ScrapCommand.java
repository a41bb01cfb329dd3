/*
 * The player-facing "scrap" command sends the caller each configured message line, with {scrap}
 * replaced by the formatted stored balance; its aliases come from the module's configuration.
 */
package net.syneren.common.modules.modules.scrap;

import net.syneren.common.commands.core.Command;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.Util;

public class ScrapCommand extends Command<ScrapMember> {
	private final ScrapModule module;

	public ScrapCommand(ScrapModule module) {
		super("scrap");
		// Aliases are read once, at construction.
		for (String commandAlias : module.getCommandAliases()) {
			addAliases(commandAlias);
		}
		this.module = module;
	}
	@Override
	public void onPlayerCommand(ScrapMember member, String label, String[] args) {
		// With no configured messages, the command replies with nothing.
		if (module.getScrapMessages().isEmpty()) {
			return;
		}
		for (String scrapMessage : module.getScrapMessages()) {
			member.msg(Util.placeholder(scrapMessage, new PlaceholderBuilder().append("{scrap}", Util.format(member.getScrapMemberData().getScrapStored())).getPlaceholders()));
		}
	}
}
