/*
 * Unlike the other subcommands, the constructor sets no permission of its own; a player reaches
 * the handler through the root command's gates and the member-only dispatch of the base class.
 */
package net.syneren.common.modules.modules.duels.cmd.sub;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.cmd.DuelsSubcommand;

/**
 * Takes no module; running it does nothing.
 */
public class DuelsCmdSettings extends DuelsSubcommand {

    public DuelsCmdSettings(String name, PermissionBase base) {
        super(name, base);
    }

    @Override
    public void onCommand(DuelsMember member, String label, String[] args) {


    }
}
