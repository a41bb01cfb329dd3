/*
 * Registers lambda-style result functions with the shared PlaceholderManager under a given name.
 * Each function is wrapped in an anonymous SynerenPlaceholderResult whose getType delegates to
 * this registry's getType, which reads the registry subclass's first type argument and falls back
 * to Member.
 */
package net.syneren.common.placeholders;

import net.syneren.common.Core;
import net.syneren.common.member.interfaces.Member;
import net.syneren.common.utils.reflection.GenericTypeReflection;

public class PlaceholderRegistery<T extends Member> {

    public void registerPlaceholder(String name, SynerenPlaceholderResultTransform<T> placeholder) {
        Core.getPlaceholders().registerPlaceholder(name, new SynerenPlaceholderResult<T>() {

            @Override
            public String getResult(T member) {
                return placeholder.getResult(member);
            }

            @Override
            public Class<T> getType() {
                return PlaceholderRegistery.this.getType();
            }
        });
    }

    public Class<T> getType() {
        Class<T> clazz = (Class<T>) GenericTypeReflection.getTypeArguments(PlaceholderRegistery.class, this.getClass()).get(0);

        if(clazz == null) {
            clazz = (Class<T>) (Class) Member.class;
        }

        return clazz;
    }

    /**
     * Functional shape of a result, so callers can pass a lambda to registerPlaceholder.
     */
    public interface SynerenPlaceholderResultTransform<T extends Member> {

        String getResult(T member);

    }

}
