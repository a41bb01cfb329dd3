/*
 * Records who dealt a hit, how much and when; isValid treats it as current for 2500 ms after
 * since.
 */
package net.syneren.common.member.core.damage;

import lombok.Data;
import net.syneren.common.member.interfaces.Member;

@Data
public class LastMemberDamage {
    private final long since;
    private final Member damager;
    private final double damage;

    public boolean isValid() {
        return System.currentTimeMillis() <= since + 2500;
    }

}
