/*
 * Registers the challenge command, also reachable as challenges, which opens a new ChallengeGUI
 * for the player who runs it.
 */
package net.syneren.common.modules.modules.challenges.commands;

import java.util.Arrays;

import net.syneren.common.commands.core.Command;
import net.syneren.common.modules.modules.challenges.ChallengeMember;
import net.syneren.common.modules.modules.challenges.ChallengeModule;
import net.syneren.common.modules.modules.challenges.gui.ChallengeGUI;

public class ChallengeCommand extends Command<ChallengeMember> {

    private final ChallengeModule module;

    public ChallengeCommand(ChallengeModule module) {
        super("challenge");
        setAliases(Arrays.asList("challenges"));

        this.module = module;
    }

    @Override
    public void onPlayerCommand(ChallengeMember member, String label, String[] args) {
        // A new ChallengeGUI is created on every run; the label and the arguments are ignored, and
        // the same member fills both arguments of open.
        new ChallengeGUI(module).open(member, member);
    }
}
