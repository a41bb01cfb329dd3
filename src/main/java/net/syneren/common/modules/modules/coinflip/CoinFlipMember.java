/*
 * Member type that carries coin flip totals, so listeners and commands can read and replace each
 * player's CoinFlipMemberData.
 */
package net.syneren.common.modules.modules.coinflip;

import net.syneren.common.member.interfaces.Member;

public interface CoinFlipMember extends Member {

    CoinFlipMemberData getCoinFlipMemberData();
    void setCoinFlipMemberData(CoinFlipMemberData coinFlipMemberData);

}
