/*
 * Builds the balance leaderboard. calculateTop gathers the exact balance of every member in the
 * Members list, adds the values stored for offline members under the "balance" key, and then
 * appends one LeaderboardData row per set entry. formatEntry turns a row into a dollar-prefixed
 * line. outputCache pages the cached lines under the baltop command, and loadingMessage is the
 * text a member sees in the meantime.
 */
package net.syneren.common.modules.modules.baltop.tops.balance;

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
import net.syneren.common.utils.NumberUtil;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.plugin.EssAPI;

public class BalanceTop extends AbstractTop implements Top {

  @Override
  public void calculateTop(List<LeaderboardData> data, List<String> errors) {
    Set<TopOfflineMember> entries = Sets.newHashSet();

    for (Member member : Members.getMemberList(Member.class)) {
      // Members in the list are seeded with user id -1, their name, their unique id and their
      // current exact balance.
      entries.add(new TopOfflineMemberImpl(member.getName(), -1, member.getUniqueId(), member.getBalanceExact()));
    }

    // add the stored values of offline members
    entries.addAll(getOfflineMembers("balance"));

    // Each entry is checked again against the live members by unique id. If it resolves, the
    // current balance replaces the stored one. The Essentials display name replaces the stored
    // name only when an Essentials user exists and is not vanished, so a vanished player is still
    // listed under the stored name.
    for (TopOfflineMember offlineMember : entries) {
      BigDecimal userMoney = offlineMember.getTopValue();

      String name = offlineMember.getName(); // stored name, used when the member is not online

      // is this person online? if they are alter their values
      User user;
      Member member = Members.getMember(offlineMember.getUniqueId());
      if (member != null) {
        userMoney = member.getBalanceExact();
        user = EssAPI.getUser(member);
        if (user != null) {
          if (!user.isVanished()) {
            name = user.getDisplayName();
          }
        }
      }

      data.add(new LeaderboardData(name, userMoney));
    }
  }

  @Override
  public TopEntryFormat formatEntry(int pos, LeaderboardData data) {
    // The value text is NumberUtil's currency formatting of the BigDecimal, prefixed with "$".
    return new TopEntryFormat(pos, data.getUsername(), "$" + NumberUtil.formatAsPrettyCurrency(data.getValue()));
  }

  @Override
  public void outputCache(Member member, int page) {
    member.msg(" ");
    // The page number is passed to the pager as text, along with the title and "baltop", which is
    // the same command name that BalanceTopCommand registers.
    new TPager(cache)
        .showPage("" + page, " " + Core.getType().getMainColor() +  "&lTop Balances", "baltop", member);
    member.msg(" ");
  }

  @Override
  public void loadingMessage(Member member) {
    member.msg(" \n &e&l(!)&f We are sorting out balances for the top &e&l" + Util.format(250L) + " &fplayers.");
    member.msg(" &7&oPlease wait..!\n ");
  }
}
