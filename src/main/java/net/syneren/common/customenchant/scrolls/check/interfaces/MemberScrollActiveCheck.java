/*
 * Lets a member veto a scroll; the default answer never disables any scroll for anyone.
 */
package net.syneren.common.customenchant.scrolls.check.interfaces;

import net.syneren.common.customenchant.scrolls.AbstractScroll;
import net.syneren.common.member.interfaces.Member;

public interface MemberScrollActiveCheck {
    default boolean isScrollDisabled(AbstractScroll scroll, Member member) {
        return false;
    }
}
