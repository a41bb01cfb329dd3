package net.syneren.common.modules.modules.playerlevel.top;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.utils.Util;

/**
 * Command "leveltop" plus three aliases for the player level leaderboard.
 */
public class PlayerLevelTopCommand extends Command<Member> {

    public PlayerLevelTopCommand() {
        super("leveltop");
        addAliases("playerleveltop");
        addAliases("toplevel");
        addAliases("playertoplevel");
    }

    @Override
    public void onPlayerCommand(Member member, String label, String[] args) {
        LeaderboardsModule leaderboardsModule = Core.getModuleManager().get(LeaderboardsModule.class);
        // No message is sent when the leaderboards module is loaded; the notice below only reaches
        // members when it is absent.
        if (leaderboardsModule == null) {
            return;
        }
        member.msg("&c&l(!)&c Top Player levels is not enabled.");
    }

    private void sendEmptyTop(Member member) {
        member.msg(Util.color("&b&lPlayer Level Leaderboard"));
        // Prints places 1 to 15, the loop stopping before 16.
        for (int i = 1; i < 16; i++) {
            member.msg(Util.color("&f#&f&l" + i + "&r &7&oNobody yet&r"));
        }
    }
}
