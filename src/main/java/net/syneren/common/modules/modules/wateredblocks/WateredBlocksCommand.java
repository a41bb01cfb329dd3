/*
 * Admin command "adminwateredblocks" with a reload subcommand plus "info", which prints the
 * module's found counter, and "reset", which sets it back to zero.
 */
package net.syneren.common.modules.modules.wateredblocks;

import java.util.concurrent.atomic.AtomicInteger;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

public class WateredBlocksCommand extends ModuleCommand {

	public WateredBlocksCommand(WateredBlocksModule module) {
		super("adminwateredblocks", module);
		registerReloadCommand();
		registerCommand(new SubCommand("info", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				AtomicInteger found = module.getFound();
				// Concatenating the AtomicInteger prints its current value.
				sender.msg("&fFound: " + found);
			}
		});
		registerCommand(new SubCommand("reset", this) {
			@Override
			public void onCommand(Sender sender, String label, String[] args) {
				AtomicInteger found = module.getFound();
				// Resets the counter shared with the module in place, so anything holding the same
				// instance sees zero.
				found.set(0);
				sender.msg("&a&l(!)&a Reset wateredblocks data.");
			}
		});
	}
}
