/*
 * Placeholder money, with three aliases, that renders the member's balance through the member's
 * own format method rather than Util.format. This lets each Member implementation decide how the
 * balance is formatted.
 */
package net.syneren.common.placeholders.placeholders;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.placeholders.AbstractPlaceholder;

public class MoneyPlaceholder extends AbstractPlaceholder<Member> {

    @Override
    public String getPlaceholder() {
        return "money";
    }

    @Override
    public String[] getAliases() {
        return new String[]{"pika_money", "custom_money", "jartex_money"};
    }

    @Override
    public String getResult(Member member) {
        return member.format(member.getBalance());
    }

}
