/*
 * Builds the hoppers module command by registering the shared give, reload and debug subcommands
 * plus an inline info subcommand. With no argument, info prints module-wide figures. With an
 * argument, it resolves a hopper type by name and lists what that type picks up.
 */
package net.syneren.common.modules.modules.hoppers.command;

import net.syneren.common.commands.SubCommand;
import net.syneren.common.commands.subcommands.GiveItemSubCommand;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.core.ModuleCommand;
import net.syneren.common.modules.modules.hoppers.HoppersModule;
import net.syneren.common.modules.modules.hoppers.objects.SynerenHopperType;
import net.syneren.common.utils.CustomItem;
import net.syneren.common.utils.Util;

public class HoppersCommand extends ModuleCommand {

    public HoppersCommand(final HoppersModule module) {
        super(module);

        this.registerCommand(new GiveItemSubCommand(this, module));
        this.registerReloadCommand();
        this.registerDebugCommand();

        this.registerCommand(new SubCommand("info", this) {
            @Override
            public void onCommand(final Sender sender, final String label, final String[] args) {
                // Null here means no argument was given. An argument that resolves to nothing ends
                // the command after an error, so the branch below only sees null when args is
                // empty.
                SynerenHopperType type = null;
                if (args.length > 0) {
                    type = module.getItem(args[0]);
                    if (type == null) {
                        sender.msg("&c&l(!)&c Can not find " + args[0] + ".");
                        return;
                    }
                }
                if (type == null) {
                    sender.msg("&e&lGeneral Hopper Info");
                    sender.msg("");
                    // The total is read through a static method on the module class, not through
                    // the module instance.
                    sender.msg("&eTotal hoppers: &f" + Util.format(HoppersModule.getTotalHoppers()));
                    sender.msg("&eHooked in ItemStacker: &f" + module.isHookedInItemStacker());
                } else {
                    sender.msg("&e&lHopper Info " + type.getName());
                    sender.msg("");
                    sender.msg("&ePickups:");
                    for (final CustomItem pickup : type.getPickups()) {
                        sender.msg(" &e*&f " + pickup.getName());
                    }
                }
            }
        });
    }
}
