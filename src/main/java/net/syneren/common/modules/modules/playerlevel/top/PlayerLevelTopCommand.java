/*
 * Chat command that sends a fixed fifteen-row player level leaderboard, read from the leaderboards
 * module, to the member who runs it. When the module is missing it replies with a disabled notice.
 * When the board is missing or empty, sendEmptyTop prints the header and fifteen "Nobody yet"
 * rows. Otherwise, ranks past the end of the data are padded the same way.
 */
package net.syneren.common.modules.modules.playerlevel.top;

import net.syneren.common.Core;
import net.syneren.common.commands.core.Command;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.leaderboards.data.Leaderboard;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardData;
import net.syneren.common.utils.Util;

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
        if (leaderboardsModule == null) {
            member.msg("&c&l(!)&c Top Player levels is not enabled.");
            return;
        }
        // The list is the leaderboards module's board named "Player Level" (spaces and case aside).
        Leaderboard leaderboard = leaderboardsModule.get("playerlevel");
        if (leaderboard == null || leaderboard.getData() == null || leaderboard.getData().isEmpty()) {
            sendEmptyTop(member);
            return;
        }
        member.msg(Util.color("&b&lPlayer Level Leaderboard"));
        // i runs from 1 to 15 as the shown rank and reads index i-1. With 4 entries, ranks 1 to 4
        // show names and ranks 5 to 15 show "Nobody yet".
        for (int i = 1; i < 16; i++) {
            if (i > leaderboard.getData().size()) {
                member.msg(Util.color("&f#&f&l" + i + "&r &7&oNobody yet&r"));
                continue;
            }
            LeaderboardData data = leaderboard.getData().get(i - 1);
            // The level is printed through toBigInteger(), so no decimal part appears.
            member.msg(Util.color("&f#&f&l" + i + "&r &b" + data.getUsername() + " &7- &fLevel " + data.getValue().toBigInteger()));
        }
    }

    private void sendEmptyTop(Member member) {
        member.msg(Util.color("&b&lPlayer Level Leaderboard"));
        for (int i = 1; i < 16; i++) {
            member.msg(Util.color("&f#&f&l" + i + "&r &7&oNobody yet&r"));
        }
    }
}
