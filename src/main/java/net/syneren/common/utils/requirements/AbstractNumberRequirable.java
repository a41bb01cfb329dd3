/*
 * Lets numeric requirables convert only from Number; null and non-numeric input yield null.
 */
package net.syneren.common.utils.requirements;

import net.syneren.common.member.interfaces.Member;

public abstract class AbstractNumberRequirable<T extends Member, X extends Number> extends AbstractRequirable<T, X> implements Requirable<T, X> {

    @Override
    public X cast(Object input) {
        if(input instanceof Number){
            // The explicit cast selects the abstract cast(Number) overload instead of recursing
            // into cast(Object).
            return cast(((Number)input));
        }
        return null;
    }

    public abstract X cast(Number input);

}
