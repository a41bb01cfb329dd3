/*
 * Exposes a member's soul balance as a Syneren currency and requirement. add, set and
 * takeRequireable change the balance through SoulsMember, and hasRequireable compares the balance
 * with the amount required.
 */
package net.syneren.common.modules.modules.souls;

import java.util.function.Consumer;

import net.syneren.common.currency.syneren.AbstractSynerenCurrency;

import org.jetbrains.annotations.Nullable;

public class SoulsCurrency extends AbstractSynerenCurrency<SoulsMember, Long> {
    @Override
    public String getName() {
        return "Souls";
    }

    @Override
    public void add(SoulsMember member, Long amount) {
        member.addSouls(amount);
    }

    @Override
    public void set(SoulsMember member, Long amount) {
        member.setSouls(amount);
    }

    @Override
    public Long cast(Number number) {
        return number.longValue();
    }

    @Override
    public String getRequireableDisplayName(Long amount) {
        // For example, 250 becomes "250 Souls".
        return String.format("%s Souls", amount);
    }

    @Override
    public void takeRequireable(SoulsMember member, Long amount, Consumer<Boolean> take) {
        // removeSouls clamps at zero, so a take always reports true, even if the member had too
        // few souls.
        member.removeSouls(amount);
        take.accept(true);
    }

    @Override
    public boolean hasRequireable(SoulsMember member, Long amount) {
        return member.getSouls() >= amount;
    }

    @Override
    public @Nullable String getIcon() {
        return "☠";
    }
}
