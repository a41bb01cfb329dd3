/*
 * Treats a mob coins member's coin balance as an integer currency. Each operation maps directly
 * onto that member's coin methods, and the type parameter limits it to members of that module.
 */
package net.syneren.common.currency.syneren.type;

import java.util.function.Consumer;

import net.syneren.common.currency.syneren.AbstractSynerenCurrency;
import net.syneren.common.modules.modules.mobcoins.MobCoinsMember;

import org.jetbrains.annotations.Nullable;

/**
 * Represents the mob coin currency.
 * <br>
 * This will show '۞xxx'
 */
public class MobCoinCurrency extends AbstractSynerenCurrency<MobCoinsMember, Integer> {

    @Override
    public String getName() {
        return "mobcoins";
    }

    @Override
    public String getRequireableDisplayName(Integer amount) {
        return String.format("%s Mob Coins", amount);
    }

    @Override
    public void takeRequireable(MobCoinsMember member, Integer amount, Consumer<Boolean> take) {
        // No balance check happens here, and the callback always receives true; affordability is
        // tested only by hasRequireable.
        member.removeMobCoins(amount);
        take.accept(true);
    }

    @Override
    public void add(MobCoinsMember member, Integer amount) {
        member.addMobCoins(amount);
    }

    @Override
    public void set(MobCoinsMember member, Integer amount) {
        member.setMobCoins(amount);
    }

    @Override
    public boolean hasRequireable(MobCoinsMember member, Integer amount) {
        // The comparison is inclusive: a balance of 100 covers a cost of exactly 100.
        return member.getMobCoins() >= amount;
    }

    @Override
    public Integer cast(Number input) {
        // Truncates instead of rounding, so 7.8 becomes 7.
        return input.intValue();
    }

    @Override
    @Nullable
    public String getIcon() {
        return "\u06de";
    }
}
