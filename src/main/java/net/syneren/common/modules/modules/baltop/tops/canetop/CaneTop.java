/*
 * Builds the sugar cane leaderboard. calculateTop takes each stats member's HARVEST_SUGAR_CANE
 * stat, adds the values stored for offline members under "cane_top", and then appends one
 * LeaderboardData row per set entry. formatEntry prints the value with the currency formatter but
 * without a dollar sign. outputCache pages the cached lines under the canetop command.
 */
package net.syneren.common.modules.modules.baltop.tops.canetop;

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

public class CaneTop extends AbstractTop implements Top {

  @Override
  public void calculateTop(List<LeaderboardData> data, List<String> errors) {
    Set<TopOfflineMember> entries = Sets.newHashSet();

    for (StatsMember member : Members.getMemberList(StatsMember.class)) {
      // Members in the list are seeded with user id -1 and their current harvest stat.
      entries.add(new TopOfflineMemberImpl(member.getName(), -1, member.getUniqueId(), member.getStats(CommonStats.HARVEST_SUGAR_CANE)));
    }

    entries.addAll(getOfflineMembers("cane_top"));

    // An entry whose unique id resolves to a current StatsMember gets the live stat instead of the
    // stored value. Its name becomes the Essentials display name only if an Essentials user is
    // found and is not vanished; otherwise the stored name is kept.
    for (TopOfflineMember offlineMember : entries) {
      BigDecimal value = offlineMember.getTopValue();

      String name = offlineMember.getName(); // stored name, used when the member is not online

      // is this person online? if they are alter their values
      User user;
      StatsMember member = Members.getMember(offlineMember.getUniqueId(), StatsMember.class);
      if (member != null) {
        value = member.getStats(CommonStats.HARVEST_SUGAR_CANE);
        user = EssAPI.getUser(member);
        if (user != null) {
          if (!user.isVanished()) {
            name = user.getDisplayName();
          }
        }
      }

      data.add(new LeaderboardData(name, value));
    }
  }

  @Override
  public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
    // Cane counts reuse formatAsPrettyCurrency, so they are grouped the same way as balances, but
    // no "$" is added.
    return new TopEntryFormat(pos, data.getUsername(), NumberUtil.formatAsPrettyCurrency(data.getValue()));
  }

  @Override
  public void outputCache(Member member, int page) {
    member.msg(" ");
    // The title is built from the current server type's main colour, and "canetop" matches the
    // command name that CaneTopCommand registers.
    new TPager(cache)
        .showPage(Integer.toString(page), " " + Core.getType().getMainColor() + "&lCane Top", "canetop", member);
    member.msg(" ");
  }

  @Override
  public void loadingMessage(Member member) {
    member.msg(" \n &e&l(!)&f We are sorting for the top &e&l" + Util.format(250L) + " &fplayers.");
    member.msg(" &7&oPlease wait..!\n ");
  }
}
