/*
 * Accepts a pending duel invite from a named player. After both players pass the module's canDuel
 * checks, it looks for an invite addressed to the caller whose inviter is that player. On a match
 * it opens a confirmation GUI for each side and clears both players' invites; otherwise the caller
 * is told they were not invited.
 */
package net.syneren.common.modules.modules.duels.cmd.sub;

import java.util.concurrent.atomic.AtomicBoolean;

import net.syneren.common.commands.core.PermissionBase;
import net.syneren.common.member.Members;
import net.syneren.common.modules.modules.duels.DuelsMember;
import net.syneren.common.modules.modules.duels.DuelsModule;
import net.syneren.common.modules.modules.duels.cmd.DuelsSubcommand;
import net.syneren.common.modules.modules.duels.duel.DuelInvite;
import net.syneren.common.modules.modules.duels.gui.DuelAcceptGui;

public class DuelsCmdAccept extends DuelsSubcommand {

    private final DuelsModule module;

    public DuelsCmdAccept(String name, PermissionBase base, DuelsModule module) {
        super(name, base);
        this.module = module;

        this.setPermission("duels.accept");
    }

    @Override
    public void onCommand(DuelsMember member, String label, String[] args) {
        if (args.length == 0) {
            member.msgPrefix("&c", "&7You must provide a player.");
            return;
        }

        if (!this.module.canDuel(member, true)) {
            return;
        }

        DuelsMember target = Members.getMember(args[0], DuelsMember.class);
        if (target == null) {
            member.msgPrefix("&c", "&7Player &c" + args[0] + " &7doesn't exist.");
            return;
        }

        if (!this.module.canDuel(target, member)) {
            return;
        }


        for (DuelInvite invite : this.module.getManager().getRequestedInvites(member)) {
            if (invite.getInviter().equals(target)) {

                // One set of flags is shared by both GUIs, with first and second swapped for the
                // target's copy, so each GUI's own flag is the other GUI's partner flag, and
                // cancelled is common to both.
                AtomicBoolean first = new AtomicBoolean(false);
                AtomicBoolean second = new AtomicBoolean(false);
                AtomicBoolean cancelled = new AtomicBoolean(false);

                new DuelAcceptGui(this.module, invite.getSettings(), member, target, first, second, cancelled).open(member);
                new DuelAcceptGui(this.module, invite.getSettings(), target, member, second, first, cancelled).open(target);

                // Invites are cleared as soon as the GUIs open, before either player responds.
                this.module.getManager().clearInvites(member);
                this.module.getManager().clearInvites(target);

                return;
            }
        }

        member.msgPrefix("&c", "&7You are not invited by this player.");
    }
}
