/*
 * Records, under the "FragmentDamageReduction" key, the moment the effect ends, now plus the
 * configured milliseconds; activation always reports success.
 */
package net.syneren.common.modules.modules.fragments.ability;

import net.syneren.common.member.interfaces.Member;

public class FragmentDamageReductionAbility extends FragmentAbility {

    private final long timer;

    @Override
    public boolean activate(Member member) {
        member.setLastTicked("FragmentDamageReduction", System.currentTimeMillis() + timer);
        return true;
    }

    public FragmentDamageReductionAbility(long timer) {
        this.timer = timer;
    }
}
