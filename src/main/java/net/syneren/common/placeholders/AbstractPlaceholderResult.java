/*
 * Supplies getType for member placeholders from the subclass's first type argument, so
 * implementations only write getResult.
 */
package net.syneren.common.placeholders;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.reflection.GenericTypeReflection;

public abstract class AbstractPlaceholderResult<T extends Member> implements SynerenPlaceholderResult<T> {

    @Override
    public Class<T> getType() {
        Class<T> clazz = (Class<T>) GenericTypeReflection.getTypeArguments(AbstractPlaceholderResult.class, this.getClass()).get(0);

        // With no resolved type argument, the base Member class is reported.
        if(clazz == null) {
            clazz = (Class<T>) (Class) Member.class;
        }

        return clazz;
    }

}
