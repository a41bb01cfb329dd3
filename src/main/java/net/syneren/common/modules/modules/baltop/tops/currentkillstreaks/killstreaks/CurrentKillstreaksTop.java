/*
 * Builds the leaderboard of current killstreaks. calculateTop takes each stats member's
 * CURRENT_KILLSTREAK stat, adds the values stored for offline members under "current_killstreak",
 * and then appends one LeaderboardData row per set entry. formatEntry prints the streak with the
 * currency formatter and no dollar sign. outputCache pages the cached lines under
 * currentkillstreaktop, and loadingMessage explains the wait.
 */
package net.syneren.common.modules.modules.baltop.tops.currentkillstreaks.killstreaks;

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

public class CurrentKillstreaksTop extends AbstractTop implements Top {

  @Override
  public void calculateTop(List<LeaderboardData> data, List<String> errors) {
    Set<TopOfflineMember> entries = Sets.newHashSet();

    for (StatsMember member : Members.getMemberList(StatsMember.class)) {
      // Unlike the balance and cane tops, this one passes the member's real user id into the entry
      // instead of -1, together with the live streak.
      entries.add(new TopOfflineMemberImpl(member.getName(), member.getUserId(), member.getUniqueId(), member.getStats(CommonStats.CURRENT_KILLSTREAK)));
    }

    entries.addAll(getOfflineMembers("current_killstreak"));

    // For a member found online by unique id, the live streak overrides the stored one. The stored
    // name is replaced by the Essentials display name unless the user is missing or vanished.
    for (TopOfflineMember offlineMember : entries) {
      BigDecimal kills = offlineMember.getTopValue();

      String name = offlineMember.getName(); // stored name, used when the member is not online

      // is this person online? if they are alter their values
      User user;
      StatsMember member = Members.getMember(offlineMember.getUniqueId(), StatsMember.class);
      if (member != null) {
        kills = member.getStats(CommonStats.CURRENT_KILLSTREAK);
        user = EssAPI.getUser(member);
        if (user != null) {
          if (!user.isVanished()) {
            name = user.getDisplayName();
          }
        }
      }

      data.add(new LeaderboardData(name, kills));
    }
  }

  @Override
  public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
    // The streak count goes through formatAsPrettyCurrency, so it gets the same grouping as
    // balances but no currency symbol.
    return new TopEntryFormat(pos, data.getUsername(), NumberUtil.formatAsPrettyCurrency(data.getValue()));
  }

  @Override
  public void outputCache(Member member, int page) {
    member.msg(" ");
    // "currentkillstreaktop" must match the name registered by CurrentKillstreaksTopCommand.
    new TPager(cache)
        .showPage(Integer.toString(page),
            " " + Core.getType().getMainColor() + "&lCurrent active highest killstreaks", "currentkillstreaktop", member);
    member.msg(" ");
  }

  @Override
  public void loadingMessage(Member member) {
    member.msg(" \n &e&l(!)&f We are sorting out the current active highest killstreaks for the top &e&l" + Util.format(250L) + " &fplayers.");
    member.msg(" &7&oPlease wait..!\n ");
  }
}
