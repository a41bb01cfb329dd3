/*
 * Treats a member's money as a Double currency whose removal, addition and callback-based
 * affordability checks report their outcome through callbacks given to the member's money methods;
 * getIcon keeps the interface default.
 */
package net.syneren.common.currency.syneren.type;

import java.util.function.Consumer;

import net.syneren.common.currency.syneren.AbstractSynerenCurrency;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;

public class MoneyCurrency extends AbstractSynerenCurrency<Member, Double> {

    @Override
    public String getName() {
        return "money";
    }

    @Override
    public String getRequireableDisplayName(Double amount) {
        // The amount goes through Util.format before the dollar sign is prepended.
        return String.format("$%s", Util.format(amount));
    }

    @Override
    public void takeRequireable(Member member, Double amount, Consumer<Boolean> take) {
        // The caller's callback is passed straight through, so the member's money handling decides
        // whether the take succeeded.
        member.removeMoney(amount, take);
    }

    @Override
    public void add(Member member, Double amount) {
        member.addMoney(amount, result -> {
            // A failed addition is only reported to the member as a chat message; the caller of
            // add gets no result.
            if (!result) {
                member.msg("&c&l(!)&c Something went wrong.");
            }
        });
    }

    @Override
    public void set(Member member, Double amount) {
        member.setMoney(amount);
    }

    @Override
    public boolean hasRequireable(Member member, Double amount) {
        return member.hasMoney(amount);
    }

    @Override
    public void has(Member member, Object amount, Consumer<Boolean> consumer) {
        // Any amount that is not a Number is reported as not affordable.
        if (!(amount instanceof Number)) {
            consumer.accept(false);
            return;
        }
        // Any Number is widened to double, so an Integer 5 is checked as 5.0.
        member.hasMoney(((Number) amount).doubleValue(), consumer);
    }

    @Override
    public void hasRequireable(Member member, Double amount, Consumer<Boolean> consumer) {
        member.hasMoney(amount, consumer);
    }

    @Override
    public Double cast(Number input) {
        return input.doubleValue();
    }
}
