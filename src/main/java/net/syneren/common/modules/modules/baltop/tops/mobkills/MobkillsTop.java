/*
 * Builds the mob kills leaderboard from the MOBS_KILLED stat. Loaded StatsMembers seed a set, and
 * the entries getOfflineMembers returns for "mob_kills" are merged in. Each entry then becomes one
 * LeaderboardData, refreshed with the live stat and the Essentials display name when the member is
 * still loaded. formatEntry and outputCache render rows from the inherited cache under
 * "mobkillstop"; this class reads that cache but never fills it.
 */
package net.syneren.common.modules.modules.baltop.tops.mobkills;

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

public class MobkillsTop extends AbstractTop implements Top {

    @Override
    public void calculateTop(List<LeaderboardData> data, final List<String> errors) {
        Set<TopOfflineMember> entries = Sets.newHashSet();

        for (final StatsMember member : Members.getMemberList(StatsMember.class)) {
            // As in the mobcoins top, -1 fills the user-id slot here, whereas the kills tops pass
            // getUserId().
            entries.add(new TopOfflineMemberImpl(
                    member.getName(),
                    -1,
                    member.getUniqueId(),
                    member.getStats(CommonStats.MOBS_KILLED)
            ));
        }

        // Stored entries come from the "mob_kills" key.
        entries.addAll(getOfflineMembers("mob_kills"));

        for (final TopOfflineMember offlineMember : entries) {
            // The variable mobCoins holds the MOBS_KILLED value here, first taken from the entry.
            BigDecimal mobCoins = offlineMember.getTopValue();
            String name = offlineMember.getName();

            final StatsMember member = Members.getMember(offlineMember.getUniqueId(), StatsMember.class);

            if (member != null) {
                // A loaded member's live MOBS_KILLED stat overrides the stored value.
                mobCoins = member.getStats(CommonStats.MOBS_KILLED);
                final User user = EssAPI.getUser(member);

                // A display name is shown only for a non-vanished Essentials user.
                if (user != null && !user.isVanished()) {
                    name = user.getDisplayName();
                }
            }

            // Rows follow the set's unspecified iteration order.
            data.add(new LeaderboardData(name, mobCoins));
        }
    }

    @Override
    public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
        return new TopEntryFormat(pos, data.getUsername(), NumberUtil.formatAsPrettyCurrency(data.getValue()));
    }

    @Override
    public void outputCache(Member member, int page) {
        member.msg(" ");
        // "mobkillstop" matches the name MobkillsTopCommand registers.
        new TPager(cache)
                .showPage(
                        Integer.toString(page),
                        " " + Core.getType().getMainColor() + "&lTop Mob Kills",
                        "mobkillstop",
                        member
                );
        member.msg(" ");
    }

    @Override
    public void loadingMessage(Member member) {
        // The 250 is a fixed literal in the text, not a count of the data.
        member.msg(" \n &e&l(!)&f We are sorting out mob kills for the top &e&l" + Util.format(250L) + " &fplayers.");
        member.msg(" &7&oPlease wait..!\n ");
    }
}
