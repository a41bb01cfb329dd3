/*
 * Registers the adminfortifiedwalls admin command with debug, reload and an info subcommand. The
 * info subcommand prints the module's cannon timing limits and how many chunks currently have a
 * recorded explosion time.
 */
package net.syneren.common.modules.modules.fortifiedwalls;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.utils.Util;

public class FortifiedWallsCommand extends ModuleCommand {
    public FortifiedWallsCommand(FortifiedWallsModule module) {
        super("adminfortifiedwalls", module);

        registerDebugCommand();
        registerReloadCommand();
        registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                sender.msg("&eAllow cannons for: &f " + Util.format(module.getAllowCannonsFor()));
                sender.msg("&eDelay cannons for: &f " + Util.format(module.getDelayCannonsFor()));
                // The size is the number of chunks with a recorded explosion time; the listener
                // adds these entries and nothing here removes them.
                sender.msg("&eTotal map size: &f " + Util.format(module.getCooldownMap().size()));
            }
        });
    }
}
