/*
 * Treats a member's experience as an integer currency. Each balance operation delegates to the
 * member's experience methods, and formatting is inherited from the base class.
 */
package net.syneren.common.currency.syneren.type;

import java.util.function.Consumer;

import net.syneren.common.currency.syneren.AbstractSynerenCurrency;
import net.syneren.common.member.interfaces.Member;

import org.jetbrains.annotations.Nullable;

public class ExpCurrency extends AbstractSynerenCurrency<Member, Integer> {

    @Override
    public String getName() {
        return "exp";
    }

    @Override
    public String getRequireableDisplayName(Integer amount) {
        return String.format("%s Experience", amount);
    }

    @Override
    public void takeRequireable(Member member, Integer amount, Consumer<Boolean> take) {
        // The balance is not checked here, and the callback is called with true right after the
        // removal, within the same call.
        member.takeExperience(amount);
        take.accept(true);
    }

    @Override
    public void add(Member member, Integer amount) {
        member.giveExperience(amount);
    }

    @Override
    public void set(Member member, Integer amount) {
        member.setExperience(amount);
    }

    @Override
    public boolean hasRequireable(Member member, Integer amount) {
        return member.getExperience() >= amount;
    }

    @Override
    public Integer cast(Number number) {
        // Fractions are dropped rather than rounded: a Double of 2.9 becomes 2.
        return number.intValue();
    }

    @Override
    @Nullable
    public String getIcon() {
        return "\u2743";
    }
}
