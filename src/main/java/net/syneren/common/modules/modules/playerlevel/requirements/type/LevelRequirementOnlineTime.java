/*
 * Level requirement met by total online time. The configured amount is in hours, while the
 * ONLINE_TIME stat is stored in milliseconds. hasRequirement and getCurrentProgressAsLong both
 * read that stat through the member's StatsMember view and convert the units, so progress comes
 * from the stat rather than from stored requirement progress. The {z} placeholder shows the target
 * as a formatted duration.
 */
package net.syneren.common.modules.modules.playerlevel.requirements.type;

import java.util.concurrent.TimeUnit;

import net.syneren.common.member.Members;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.member.stats.CommonStats;
import net.syneren.common.member.stats.StatsMember;
import net.syneren.common.modules.modules.playerlevel.abstraction.LevelEntity;
import net.syneren.common.modules.modules.playerlevel.abstraction.player.PlayerLevelMember;
import net.syneren.common.modules.modules.playerlevel.requirements.LevelRequirement;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementType;
import net.syneren.common.modules.modules.playerlevel.requirements.RequirementTypeImpl;
import net.syneren.common.utils.PlaceholderBuilder;
import net.syneren.common.utils.time.DurationFormatter;

public class LevelRequirementOnlineTime extends LevelRequirement {
  public LevelRequirementOnlineTime(String identifier) {
    super(identifier);
  }

  @Override
  public RequirementType getRequirementType() {
    return RequirementTypeImpl.ONLINE_TIME;
  }

  @Override
  public boolean hasRequirement(LevelEntity entity, Member member) {
    // If the member has no stats view, the requirement cannot be met.
    StatsMember statsMember = Members.getMember(member, StatsMember.class);
    if (statsMember == null) {
      return false;
    }

    // Progress is capped at getAmount(), so this passes once the whole hours reach the target. For
    // example, amount 5 with 5.4 hours recorded gives progress 5.
    if (getCurrentProgressAsLong(entity) >= getAmount()) {
      return true;
    }

    // Falls back to comparing in milliseconds. For example, amount 2 needs at least 7,200,000 ms.
    return statsMember.getStats(CommonStats.ONLINE_TIME).longValue() >= TimeUnit.HOURS.toMillis(getAmount());
  }

  /**
   * Converts the millisecond stat to whole hours, truncating, so 2 h 59 min gives 2. The result is
   * capped at the target amount, and a missing StatsMember counts as zero.
   */
  @Override
  public long getCurrentProgressAsLong(LevelEntity entity) {
    // The cast to PlayerLevelMember means any other LevelEntity kind throws ClassCastException
    // here.
    StatsMember statsMember = Members.getMember((PlayerLevelMember) entity, StatsMember.class);
    if (statsMember == null) {
      return 0;
    }

    // Online time is stored in milliseconds, the required amount is in hours
    return Math.min(getAmount(), TimeUnit.MILLISECONDS.toHours(statsMember.getStats(CommonStats.ONLINE_TIME).longValue()));
  }

  @Override
  public String getDescription() {
    return "Have {z} playtime";
  }

  @Override
  public PlaceholderBuilder getPlaceholders(LevelEntity entity, Member member) {
    // Adds {z} to the inherited placeholders. For example, amount 3 is formatted from 10,800,000
    // ms.
    return super.getPlaceholders(entity, member)
        .append("{z}", DurationFormatter.LONG.formatMillis(TimeUnit.HOURS.toMillis(getAmount())));
  }

}
