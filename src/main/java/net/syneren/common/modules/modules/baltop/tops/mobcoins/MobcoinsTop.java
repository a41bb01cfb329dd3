/*
 * Builds the mobcoins leaderboard from MobCoinsMember balances. Loaded members seed a set with
 * getMobCoins() converted to BigDecimal, and the entries getOfflineMembers returns for "mobcoins"
 * are merged in. Each entry then becomes one LeaderboardData, with the balance and Essentials
 * display name refreshed for members still loaded. formatEntry and outputCache render rows from
 * the inherited cache under "mobcoinstop"; this class reads that cache but never fills it.
 */
package net.syneren.common.modules.modules.baltop.tops.mobcoins;

import com.earth2me.essentials.User;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import net.syneren.common.Core;
import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.modules.modules.baltop.Top;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMember;
import net.syneren.common.modules.modules.baltop.member.TopOfflineMemberImpl;
import net.syneren.common.modules.modules.baltop.tops.AbstractTop;
import net.syneren.common.modules.modules.baltop.tops.TopEntryFormat;
import net.syneren.common.modules.modules.baltop.util.TPager;
import net.syneren.common.modules.modules.leaderboards.data.LeaderboardData;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;
import net.syneren.common.utils.NumberUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;

public class MobcoinsTop extends AbstractTop implements Top {

    @Override
    public void calculateTop(List<LeaderboardData> data, final List<String> errors) {
        Set<TopOfflineMember> entries = Sets.newHashSet();

        for (final MobCoinsMember member : Members.getMemberList(MobCoinsMember.class)) {
            // The user-id slot gets -1 rather than an id; only the name, UUID and balance come
            // from the member.
            entries.add(new TopOfflineMemberImpl(
                    member.getName(),
                    -1,
                    member.getUniqueId(),
                    BigDecimal.valueOf(member.getMobCoins())
            ));
        }

        // Entries stored under the "mobcoins" key are added after the loaded members.
        entries.addAll(getOfflineMembers("mobcoins"));

        for (final TopOfflineMember offlineMember : entries) {
            BigDecimal mobCoins = offlineMember.getTopValue();
            String name = offlineMember.getName();

            // The UUID is looked up as a MobCoinsMember, so only members of that type get live
            // values.
            final MobCoinsMember member = Members.getMember(offlineMember.getUniqueId(), MobCoinsMember.class);

            if (member != null) {
                // A loaded member's current balance replaces the stored one, converted the same
                // way as in the seeding loop.
                mobCoins = BigDecimal.valueOf(member.getMobCoins());
                final User user = EssAPI.getUser(member);

                // Vanished players, and those with no Essentials user, keep their stored name.
                if (user != null && !user.isVanished()) {
                    name = user.getDisplayName();
                }
            }

            // Rows are appended in the set's unspecified order.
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
        // "mobcoinstop" matches the name MobcoinsTopCommand registers.
        new TPager(cache)
                .showPage(
                        Integer.toString(page),
                        " " + Core.getType().getMainColor() + "&lTop Mobcoins",
                        "mobcoinstop",
                        member
                );
        member.msg(" ");
    }

    @Override
    public void loadingMessage(Member member) {
        // The 250 is a literal in the message, not derived from the data.
        member.msg(" \n &e&l(!)&f We are sorting out mobcoins for the top &e&l" + Util.format(250L) + " &fplayers.");
        member.msg(" &7&oPlease wait..!\n ");
    }
}
