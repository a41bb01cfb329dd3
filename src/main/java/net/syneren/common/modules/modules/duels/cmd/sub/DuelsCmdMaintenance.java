/*
 * Toggles the module's maintenance flag for any sender and announces the new state. Turning it on
 * force-ends the duel of every arena that has one and clears every arena's duel reference; turning
 * it off touches no arena.
 */
package net.syneren.common.modules.modules.duels.cmd.sub;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.cmd.DuelsSubcommand;
import net.syneren.common.modules.modules.duels.duel.DuelArena;
import net.syneren.common.utils.Util;

public class DuelsCmdMaintenance extends DuelsSubcommand {

    private final DuelsModule module;

    public DuelsCmdMaintenance(String name, PermissionBase base, DuelsModule module) {
        super(name, base);
        this.module = module;

        this.setPermission("duels.maintenance");
    }

    @Override
    public void onCommand(DuelsMember member, String label, String[] args) {}

    @Override
    public void onCommand(Sender sender, String label, String[] args) {
        // The new state is the inverse of the current one, so each run flips it.
        boolean maintenance = !this.module.isMaintenance();
        this.module.setMaintenance(maintenance);

        if (maintenance) {
            sender.sendMessage(Util.color("&a&l(!) &7Maintenance mode has been &aenabled&7."));

            for (DuelArena arena : this.module.getManager().getArenas()) {
                if (arena.getDuel() != null) {
                    arena.getDuel().forceEnd();
                }

                // Cleared for every arena, including ones that had no duel.
                arena.setDuel(null);
            }
        } else {
            sender.sendMessage(Util.color("&a&l(!) &7Maintenance mode has been &cdisabled&7."));
        }
    }
}
