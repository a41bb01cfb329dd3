package net.syneren.common.modules.modules.duels.cmd.sub;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.cmd.DuelsSubcommand;

/**
 * Takes no module and is not registered by DuelsCommand, so it cannot be reached from /duel;
 * running it does nothing.
 */
public class DuelsCmdSettings extends DuelsSubcommand {

    public DuelsCmdSettings(String name, PermissionBase base) {
        super(name, base);
    }

    @Override
    public void onCommand(DuelsMember member, String label, String[] args) {


    }
}
