/*
 * Builds the admin command for the no fly zone module with a reload subcommand and a list
 * subcommand. The list subcommand reads the module's two region maps each time it runs, so it
 * shows whatever the module holds at that moment.
 */
package net.syneren.common.modules.modules.noflyzone;

import java.util.List;
import java.util.Map;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;

/**
 * Admin command for the no fly zone module: reload the zones and list them.
 */
public class NoFlyZoneCommand extends ModuleCommand {

    public NoFlyZoneCommand(NoFlyZoneModule module) {
        super("adminnoflyzone", module);

        registerReloadCommand();
        registerCommand(new SubCommand("list", this) {
            @Override
            public void onCommand(Sender sender, String label, String[] args) {
                sender.msg("&bNo fly zones:");
                // Each entry becomes one line: the key, then its region ids joined by a grey
                // comma. For example, "a" -> [x, y] prints "&ba&f x&7, &fy", and an empty list
                // prints only the key.
                for (Map.Entry<String, List<String>> entry : module.getNoFlyRegions().entrySet()) {
                    sender.msg("&b" + entry.getKey() + "&f " + String.join("&7, &f", entry.getValue()));
                }
                sender.msg("&bFly zones:");
                for (Map.Entry<String, List<String>> entry : module.getFlyRegions().entrySet()) {
                    sender.msg("&b" + entry.getKey() + "&f " + String.join("&7, &f", entry.getValue()));
                }
            }
        });
    }
}
