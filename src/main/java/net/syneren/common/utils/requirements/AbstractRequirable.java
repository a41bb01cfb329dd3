/*
 * Supplies getMemberClass from the concrete subclass's first type argument to AbstractRequirable,
 * falling back to Member.class when the lookup yields null.
 */
package net.syneren.common.utils.requirements;

import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.reflection.GenericTypeReflection;

public abstract class AbstractRequirable<T extends Member, X> implements Requirable<T, X> {


    @Override
    public Class<T> getMemberClass(){
        Class<T> clazz = (Class<T>) GenericTypeReflection.getTypeArguments(AbstractRequirable.class, getClass()).get(0);
        if(clazz == null){
            clazz = (Class<T>) Member.class;
        }
        return clazz;
    }

}
