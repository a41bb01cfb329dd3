package net.syneren.common.currency.syneren;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.requirements.Requirable;

import org.jetbrains.annotations.Nullable;

/**
 * Represents the {@link Requirable}
 * implementation of a requireable item.
 * <br><br>
 * This class is primarily the interface which will be the
 * standard for all currencies.
 *
 * @param <T> The member type.
 * @param <X> The number type, this can be {@link Integer}, {@link Long}, {@link Float}, {@link Double} etc.
 */
public interface SynerenCurrency<T extends Member, X extends Number> extends Requirable<T, X> {

    /**
     * Add a certain amount of value to the member
     *
     * @param member The member to add value to
     * @param amount The amount to add
     */
    void add(T member, X amount);

    /**
     * Set the amount of the current to an exact value.
     *
     * @param member The member to set value to
     * @param amount The amount to set
     */
    void set(T member, X amount);

    /**
     * Format a certain value.
     *
     * @param member The member to send the formatted values
     * @param amount The amount of the reward
     * @return The formatted string
     */
    String format(Member member, X amount);

    /**
     * Returns the icon of this currency.
     *
     * @return The icon
     */
    @Nullable
    default String getIcon() {
        // Null means the currency has no icon; callers have to handle that case.
        return null;
    }
}
