package net.syneren.common.currency.syneren;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.Util;
import net.syneren.common.utils.requirements.AbstractNumberRequirable;

/**
 * Abstract base for number based {@link SynerenCurrency} implementations.
 *
 * @param <T> The member type
 * @param <X> The number type
 */
public abstract class AbstractSynerenCurrency<T extends Member, X extends Number> extends AbstractNumberRequirable<T, X> implements SynerenCurrency<T, X> {

    @Override
    public String format(Member member, X reward) {
        // A null member has no per-member formatting, so the shared utility formatter is used
        // instead.
        if (member == null) {
            return Util.format(reward);
        }
        return member.format(reward);
    }
}
