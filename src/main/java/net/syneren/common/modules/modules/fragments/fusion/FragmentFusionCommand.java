/*
 * Registers the fusion command, also reachable as fragmentfusion, which opens a fresh fusion menu
 * for the player on every use; arguments are ignored.
 */
package net.syneren.common.modules.modules.fragments.fusion;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.fragments.FragmentsModule;

public class FragmentFusionCommand extends Command<Member> {

    private final FragmentsModule module;

    public FragmentFusionCommand(FragmentsModule module) {
        super("fusion");
        this.module = module;
        addAliases("fragmentfusion");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        // A new menu per call keeps each player's input slots separate.
        new FragmentFusionGUI(member, module).openMenu(member);
    }
}
