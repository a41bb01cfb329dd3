/*
 * Builds the kills leaderboard and prints it. calculateTop seeds a set with one entry per loaded
 * StatsMember, using its KILLS stat. It merges in the entries getOfflineMembers returns for
 * "kills". It then appends one LeaderboardData per entry to the caller's list, using the live
 * count and the Essentials display name for members still loaded. formatEntry renders one row, and
 * outputCache pages the inherited cache field, which this class reads but never fills. The errors
 * list is accepted but never written to.
 */
package net.syneren.common.modules.modules.baltop.tops.kills;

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

public class KillsTop extends AbstractTop implements Top {

    @Override
    public void calculateTop(List<LeaderboardData> data, final List<String> errors) {
        // A hash set, so an entry the offline lookup returns that equals one already added is kept
        // once; TopOfflineMember keeps Object's equality, so that is only the very same entry.
        Set<TopOfflineMember> entries = Sets.newHashSet();

        // Loaded members go in first with their stored KILLS stat and their real user id, unlike
        // the mob tops, which pass -1.
        for (final StatsMember member : Members.getMemberList(StatsMember.class)) {
            entries.add(new TopOfflineMemberImpl(
                    member.getName(),
                    member.getUserId(),
                    member.getUniqueId(),
                    member.getStats(CommonStats.KILLS)
            ));
        }

        // Entries fetched under the "kills" key are merged in after the loaded members.
        entries.addAll(getOfflineMembers("kills"));

        for (final TopOfflineMember offlineMember : entries) {
            BigDecimal kills = offlineMember.getTopValue();
            String name = offlineMember.getName();

            // A UUID lookup decides whether this entry belongs to a loaded member; on null, the
            // stored name and value are used as they are.
            final StatsMember member = Members.getMember(offlineMember.getUniqueId(), StatsMember.class);

            if (member != null) {
                // For a loaded member, the live getKills() value replaces the one captured in the
                // entry, e.g. an entry built with 10 kills shows 11 if a kill was recorded since.
                kills = member.getKills();
                final User user = EssAPI.getUser(member);

                // Vanished players, and those with no Essentials user, keep their stored name
                // instead of their display name.
                if (user != null && !user.isVanished()) {
                    name = user.getDisplayName();
                }
            }

            // One row is added per set entry, and HashSet iteration order is unspecified, so the
            // rows arrive in no particular order.
            data.add(new LeaderboardData(name, kills));
        }
    }

    @Override
    public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
        // The value stays a BigDecimal in the data and becomes text only here; pos is passed
        // through as given.
        return new TopEntryFormat(pos, data.getUsername(), NumberUtil.formatAsPrettyCurrency(data.getValue()));
    }

    @Override
    public void outputCache(Member member, int page) {
        member.msg(" ");
        // The page number goes in as text, and "killstop" matches the command name KillsTopCommand
        // registers.
        new TPager(cache)
                .showPage(
                        Integer.toString(page),
                        " " + Core.getType().getMainColor() + "&lTop Kills",
                        "killstop",
                        member
                );
        member.msg(" ");
    }

    @Override
    public void loadingMessage(Member member) {
        // The 250 shown is a fixed literal formatted by Util.format, not the size of the data.
        member.msg(" \n &e&l(!)&f We are sorting out kills for the top &e&l" + Util.format(250L) + " &fplayers.");
        member.msg(" &7&oPlease wait..!\n ");
    }
}
