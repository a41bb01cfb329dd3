/*
 * Callback for sell-all access, with the required rank and permission, plus a handler for members
 * who are refused.
 */
package net.syneren.common.modules.modules.mobcoins;

import net.syneren.common.member.interfaces.Member;

public interface MobCoinSellAll {

    void onNotAllowed(Member member);

    String getRequiredRank();

    String getPermission();
}
