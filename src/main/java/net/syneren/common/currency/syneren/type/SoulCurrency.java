/*
 * Treats a souls member's soul count as an integer currency. Each operation maps directly onto
 * that member's soul methods, and the type parameter limits it to members of that module.
 */
package net.syneren.common.currency.syneren.type;

import java.util.function.Consumer;

import net.syneren.common.currency.syneren.AbstractSynerenCurrency;
import net.syneren.common.modules.modules.souls.SoulsMember;

import org.jetbrains.annotations.Nullable;

public class SoulCurrency extends AbstractSynerenCurrency<SoulsMember, Integer> {

    @Override
    public String getName() {
        return "souls";
    }

    @Override
    public String getRequireableDisplayName(Integer amount) {
        return String.format("%s Souls", amount);
    }

    @Override
    public void takeRequireable(SoulsMember member, Integer amount, Consumer<Boolean> take) {
        // The balance is not checked here, and the callback always receives true, so affordability
        // rests on hasRequireable alone.
        member.removeSouls(amount);
        take.accept(true);
    }

    @Override
    public void add(SoulsMember member, Integer amount) {
        member.addSouls(amount);
    }

    @Override
    public void set(SoulsMember member, Integer amount) {
        member.setSouls(amount);
    }

    @Override
    public boolean hasRequireable(SoulsMember member, Integer amount) {
        // The comparison is inclusive: holding 10 souls covers a cost of exactly 10.
        return member.getSouls() >= amount;
    }

    @Override
    public Integer cast(Number input) {
        // Truncates instead of rounding, so 3.6 becomes 3.
        return input.intValue();
    }

    @Override
    @Nullable
    public String getIcon() {
        return "☠";
    }
}
