package net.syneren.common.modules.modules.parkour;

import net.syneren.common.commands.core.Command;

/**
 * The /stopparkour that a started run tells the member to use to quit it.
 */
public class StopParkourCommand extends Command<ParkourMember> {

    public StopParkourCommand() {
        super("stopparkour");
    }

    @Override
    public void onPlayerCommand(ParkourMember member, String label, String[] args) {
        // Outside a run the command does nothing and sends no message.
        if (member.isParkouring()) {
            member.stopParkour();
        }
    }
}
