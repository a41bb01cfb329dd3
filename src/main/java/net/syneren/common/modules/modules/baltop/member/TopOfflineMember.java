package net.syneren.common.modules.modules.baltop.member;

import java.math.BigDecimal;

import net.syneren.common.member.interfaces.GlobalMember;

/**
 * Ranking entry for a member, carrying the value the member was last stored with so offline
 * players can still be listed.
 */
public interface TopOfflineMember extends GlobalMember {

  // the stored value this member is ranked by
  BigDecimal getTopValue();

  /**
   * Replaces the value this member is ranked by.
   */
  void setTopValue(BigDecimal topValue);

}
