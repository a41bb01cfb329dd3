/*
 * Builds the all-time highest killstreak leaderboard. calculateTop seeds a set from each loaded
 * StatsMember's HIGHEST_KILLSTREAK stat and merges the entries getOfflineMembers returns for
 * "highest_killstreak". It then emits one LeaderboardData per entry, re-reading the stat and the
 * Essentials display name for members still loaded. formatEntry renders a row, and outputCache
 * pages the inherited cache under "killstreaktop"; this class reads that cache but never fills it.
 * The errors list is not used.
 */
package net.syneren.common.modules.modules.baltop.tops.killstreaks;

import com.earth2me.essentials.User;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.baltop.Top;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMember;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMemberImpl;
import net.syneren.common.modules.modules.baltop.tops.AbstractTop;
import net.syneren.common.modules.modules.baltop.tops.TopEntryFormat;
import net.syneren.common.modules.modules.baltop.util.TPager;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardData;
import net.syneren.common.utils.NumberUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;

public class KillstreaksTop extends AbstractTop implements Top {

    @Override
    public void calculateTop(List<LeaderboardData> data, final List<String> errors) {
        Set<TopOfflineMember> entries = Sets.newHashSet();

        for (final StatsMember member : Members.getMemberList(StatsMember.class)) {
            entries.add(new TopOfflineMemberImpl(
                    member.getName(),
                    member.getUserId(),
                    member.getUniqueId(),
                    member.getStats(CommonStats.HIGHEST_KILLSTREAK)
            ));
        }

        // Stored entries for the "highest_killstreak" key join the loaded members in the same set.
        entries.addAll(getOfflineMembers("highest_killstreak"));

        for (final TopOfflineMember offlineMember : entries) {
            // The variable named kills holds the highest killstreak here, starting from the value
            // stored in the entry.
            BigDecimal kills = offlineMember.getTopValue();
            String name = offlineMember.getName();

            final StatsMember member = Members.getMember(offlineMember.getUniqueId(), StatsMember.class);

            if (member != null) {
                // Loaded members are re-read from the same HIGHEST_KILLSTREAK stat the seeding
                // loop used, so stored values only count for members not loaded.
                kills = member.getStats(CommonStats.HIGHEST_KILLSTREAK);
                final User user = EssAPI.getUser(member);

                // A display name is used only when an Essentials user exists and is not vanished.
                if (user != null && !user.isVanished()) {
                    name = user.getDisplayName();
                }
            }

            // Rows follow the set's unspecified iteration order.
            data.add(new LeaderboardData(name, kills));
        }
    }

    @Override
    public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
        return new TopEntryFormat(pos, data.getUsername(), NumberUtil.formatAsPrettyCurrency(data.getValue()));
    }

    @Override
    public void outputCache(Member member, int page) {
        member.msg(" ");
        // The "killstreaktop" label matches the name KillstreaksTopCommand registers.
        new TPager(cache)
                .showPage(
                        Integer.toString(page),
                        " " + Core.getType().getMainColor() + "&lAll time highest killstreaks",
                        "killstreaktop",
                        member
                );
        member.msg(" ");
    }

    @Override
    public void loadingMessage(Member member) {
        // The 250 is a fixed literal in the text, not taken from the data.
        member.msg(" \n &e&l(!)&f We are sorting out the all time highest killstreaks for the top &e&l" + Util.format(250L) + " &fplayers.");
        member.msg(" &7&oPlease wait..!\n ");
    }
}
