/*
 * Result that ignores the member: getResult(Member) forwards to getResult(), getType reports
 * Member, and PlaceholderManager calls such results with null.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;

public interface SynerenPlaceholderResultNonMember extends SynerenPlaceholderResult<Member> {

    String getResult();

    @Override
    default String getResult(Member member) {
        return getResult();
    }

    @Override
    default Class<Member> getType() {
        return Member.class;
    }
}
