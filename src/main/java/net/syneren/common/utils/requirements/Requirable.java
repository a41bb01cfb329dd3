/*
 * Defines a named requirement or cost that a member of type T can be checked against or charged,
 * with the amount typed as X. Callers holding only Object amounts or plain Members use the untyped
 * overloads. These convert the amount with cast and the member with getMemberClass, then reach the
 * typed hasRequireable and takeRequireable. Display names take the same route.
 */
package net.syneren.common.utils.requirements;

import java.util.function.Consumer;

import net.syneren.common.core.Nameable;
import net.syneren.common.member.interfaces.Member;

public interface Requirable<T extends Member, X> extends Nameable {

    String getRequireableDisplayName(X input);

    /**
     * The default ignores the member and goes through getDisplayName(Object), which runs cast on
     * the already typed input.
     */
    default String getRequireableDisplayName(T member, X input){
        return getDisplayName(input);
    }

    default String getDisplayName(T member, Object input){
        return getRequireableDisplayName(member, cast(input));
    }

    default String getDisplayName(Object input){
        return getRequireableDisplayName(cast(input));
    }


    void takeRequireable(T member, X cost, Consumer<Boolean> take);

    default void take(T member, Object cost, Consumer<Boolean> take){
        takeRequireable(member, cast(cost), take);
    }

    boolean hasRequireable(T member, X cost);

    default void hasRequireable(T member, X cost, Consumer<Boolean> hasConsumer){
        boolean result = hasRequireable(member,cost);
        hasConsumer.accept(result);
    }

    default boolean has(T member, Object cost){
        return hasRequireable(member,cast(cost));
    }

    default void has(T member, Object cost, Consumer<Boolean> hasConsumer){
        boolean result = has(member,cost);
        hasConsumer.accept(result);
    }

    X cast(Object input);

    Class<T> getMemberClass();

    default boolean hasMember(Member member, Object cost){
        // Class.cast throws ClassCastException if the member isn't of the requirable's member
        // class; under the Member.class fallback every member passes.
        return has(getMemberClass().cast(member),cost);
    }

    default void takeMember(Member member, Object cost, Consumer<Boolean> take){
        take(getMemberClass().cast(member), cost, take);
    }


}
