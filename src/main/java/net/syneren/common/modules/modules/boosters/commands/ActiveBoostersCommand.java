/*
 * Lets a player show their own boosters: the sender is resolved to its booster member record and
 * asked to send the full booster message, with no arguments read.
 */
package net.syneren.common.modules.modules.boosters.commands;

import java.util.Collections;

import net.syneren.common.commands.core.Command;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.boosters.BoosterMember;

public class ActiveBoostersCommand extends Command {

    public ActiveBoostersCommand() {
        super("activeboosters");
        setPermission(null);
        setAliases(Collections.singletonList("activeboosters"));
    }

    @Override
    public void onPlayerCommand(Member m, String label, String[] args) {
        BoosterMember member = Members.getMember(m, BoosterMember.class);
        // A sender with no booster member record gets no reply at all.
        if (member == null) return;

        member.sendFullBoosterMessage();
    }

}
