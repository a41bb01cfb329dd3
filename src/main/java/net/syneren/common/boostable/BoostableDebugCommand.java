/*
 * Debug command "debugboostable" that tells the member running it how many boostable entities the
 * shared manager holds. It then lists the class name of each entity the manager returns for
 * MemberSellItemEvent.
 */
package net.syneren.common.boostable;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.events.MemberSellItemEvent;
import net.syneren.common.member.interfaces.Member;

public class BoostableDebugCommand extends Command {

    public BoostableDebugCommand() {
        super("debugboostable");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        member.msg("Boostables: " + Core.getBoostableManager().getBoostableEntities().size());
        for (BoostableEntity<MemberSellItemEvent> boostableEntity : Core.getBoostableManager().getBoostableEntities(MemberSellItemEvent.class)) {
            member.msg(boostableEntity.getClass().getName());
        }
    }

}
