/*
 * Gates the duel command for players before handing off to the base executor, which dispatches to
 * the subcommands registered in the constructor. A player without the duels.bypass permission is
 * stopped, in this order, when the module is in maintenance, when the manager already has a duel
 * for them, or when WGAPI reports PvP allowed at their location. Console senders go straight to
 * the base executor and skip these checks.
 */
package net.syneren.common.modules.modules.duels.cmd;

import net.syneren.common.commands.AbstractSubCommandExecutor;
import net.syneren.common.member.interfaces.Sender;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.cmd.sub.DuelsCmdAccept;
import net.syneren.common.modules.modules.duels.cmd.sub.DuelsCmdCreateArena;
import net.syneren.common.modules.modules.duels.cmd.sub.DuelsCmdInvite;
import net.syneren.common.modules.modules.duels.cmd.sub.DuelsCmdMaintenance;
import net.syneren.common.modules.modules.duels.cmd.sub.DuelsCmdSettings;
import net.syneren.common.utils.plugin.WGAPI;

/**
 * Root "/duel" command that routes to the invite, accept, createarena, maintenance and settings
 * subcommands through the base executor.
 */
public class DuelsCommand extends AbstractSubCommandExecutor<DuelsMember, DuelsSubcommand> {

    private final DuelsModule module;

    public DuelsCommand(String name, DuelsModule module) {
        super(name);
        this.module = module;

        this.addAliases("duels");

        this.registerCommand(new DuelsCmdInvite("invite", this, module));
        this.registerCommand(new DuelsCmdAccept("accept", this, module));
        this.registerCommand(new DuelsCmdCreateArena("createarena", this, module));
        this.registerCommand(new DuelsCmdMaintenance("maintenance", this, module));
        // Settings is the only subcommand built without the module reference.
        this.registerCommand(new DuelsCmdSettings("settings", this));
    }

    @Override
    public String getBasePermission() {
        return null;
    }

    @Override
    public void onPlayerCommand(DuelsMember member, String label, String[] args) {
        if (!member.hasPermission("duels.bypass")) {
            if (this.module.isMaintenance()) {
                member.msgPrefix("&c", "&7Duels is currently in maintenance.");
                return;
            }

            if (module.getManager().getDuel(member) != null) {
                member.msgPrefix("&c", "&7You are already in a duel.");
                return;
            }

            // A true result refuses the command, so the player must stand where PvP is not
            // allowed.
            if (WGAPI.allowsPVP(member.getLocation())) {
                member.msgPrefix("&c", "&7You can only use this command in a safe zone.");
                return;
            }
        }

        super.onPlayerCommand(member, label, args);
    }

    @Override
    public void notExist(String label, Sender s) {
        // The usage hint for unknown subcommands mentions only invite and uses the label typed,
        // e.g. /duels invite <username>.
        s.msg("{prefix}Use /" + label + " invite <username>");
    }

    @Override
    public boolean onConsoleCommand(Sender s, String label, String[] args) {
        return super.onConsoleCommand(s, label, args);
    }

    @Override
    public boolean hasPermission(Sender cs) {
        // Every sender passes at the root, so access beyond the player gates above comes from the
        // permissions the subcommands set in their constructors.
        return true;
    }

}
