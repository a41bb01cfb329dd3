/*
 * Placeholder exp, with three aliases, that renders a member's total experience as computed by
 * EXP.getTotalExperience and formatted by Util.format. Unlike the kill and death placeholders, it
 * accepts any Member.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.AbstractPlaceholder;
import net.syneren.common.utils.EXP;
import net.syneren.common.utils.Util;

public class ExpPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "exp";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"pika_exp", "custom_exp", "jartex_exp"};
    }

    @Override
    public String getResult(Member member) {
        return Util.format(EXP.getTotalExperience(member));
    }

}
