/*
 * Builds the online-time leaderboard view from data held by the leaderboards module. calculateTop
 * copies the stored data of the first ONLINE_TIME leaderboard into the caller's list. formatEntry
 * turns each value into a concise duration string. outputCache pages the inherited cache list, as
 * it stands, through TPager, using "onlinetimetop" as the command label for the next-page link.
 */
package net.syneren.common.modules.modules.baltop.tops.onlinetime;

import java.util.LinkedList;
import java.util.List;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.baltop.Top;
import net.syneren.common.modules.modules.baltop.tops.AbstractTop;
import net.syneren.common.modules.modules.baltop.tops.TopEntryFormat;
import net.syneren.common.modules.modules.baltop.util.TPager;
import net.syneren.common.modules.modules.leaderboards.LeaderboardsModule;
import net.syneren.common.modules.modules.leaderboards.data.Leaderboard;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardData;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardType;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.time.DurationFormatter;

public class OnlinetimeTop extends AbstractTop implements Top {

    @Override
    public void calculateTop(List<LeaderboardData> data, List<String> errors) {
        // If the leaderboards module is not present, nothing is added and data stays as it was;
        // the errors list is never written here.
        Core.getModuleManager()
                .getModule(LeaderboardsModule.class)
                .ifPresent(module -> {
                    for (Leaderboard leaderboard : module.getLeaderboards()) {
                        if (leaderboard.getType() == LeaderboardType.ONLINE_TIME) {
                            LinkedList<LeaderboardData> existingData = leaderboard.getData();
                            if (existingData != null) {
                                data.addAll(existingData);
                            }

                            // The search stops at the first ONLINE_TIME leaderboard, so only its
                            // data is used. A null data list adds nothing but still ends the
                            // search.
                            break;
                        }
                    }
                });
    }

    @Override
    public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
        // The stored value is narrowed to an int with intValue before DurationFormatter.CONCISE
        // renders it.
        return new TopEntryFormat(pos,
                data.getUsername(),
                DurationFormatter.CONCISE.format(data.getValue().intValue()));
    }

    @Override
    public void outputCache(Member member, int page) {
        // The blank lines sent before and after frame the paged output in chat.
        member.msg(" ");

        TPager pager = new TPager(cache);
        // The page number is passed as a string; TPager falls back to page 1 for text that is not
        // a number or for anything below 1.
        pager.showPage(Integer.toString(page),
                " " + Core.getType().getMainColor() + "&lTop Online Time",
                "onlinetimetop",
                member);

        member.msg(" ");
    }

    @Override
    public void loadingMessage(Member member) {
        // The 250 is only message text; calculateTop itself puts no limit on how many entries it
        // copies.
        member.msg(" \n &e&l(!)&f We are sorting out online time" +
                " for the top &e&l" + Util.format(250L) + " &fplayers.");
        member.msg(" &7&oPlease wait..!\n ");
    }
}
