/*
 * Resolves which classes a subclass binds to a generic base class's type parameters. It climbs
 * from the child class through its generic superclasses, recording each type variable against the
 * argument given to it, until it reaches the base class. It then looks each of the base's
 * arguments up in that record and turns it into a class. Only the superclass chain is followed,
 * not interfaces.
 */
package net.syneren.common.utils.reflection;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GenericTypeReflection {

    /**
     * The classes a subclass gives for the type parameters of a generic base class, e.g. for
     * "class A extends Base<String>" getTypeArguments(Base.class, A.class) gives [String]. A
     * parameter that stays open is null.
     */
    public static <T> List<Class<?>> getTypeArguments(Class<T> baseClass, Class<? extends T> childClass) {
        // Maps each intermediate class's type variable to what its subclass supplied. For class
        // B<T> extends Base<T> and class A extends B<String>, B's T maps to String.
        Map<Type, Type> resolved = new HashMap<>();
        Type type = childClass;
        while (!baseClass.equals(getClass(type))) {
            if (type instanceof Class) {
                type = ((Class<?>) type).getGenericSuperclass();
            } else {
                ParameterizedType parameterized = (ParameterizedType) type;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                TypeVariable<?>[] variables = raw.getTypeParameters();
                Type[] arguments = parameterized.getActualTypeArguments();
                for (int i = 0; i < arguments.length; i++) {
                    resolved.put(variables[i], arguments[i]);
                }
                type = raw.getGenericSuperclass();
            }
        }

        // If the base is reached as a raw Class (the child is the base itself, or extends it
        // without arguments), its own type variables are used, and since nothing maps them they
        // come out null.
        Type[] arguments = type instanceof Class ? ((Class<?>) type).getTypeParameters() : ((ParameterizedType) type).getActualTypeArguments();
        List<Class<?>> result = new ArrayList<>();
        for (Type argument : arguments) {
            // Follows chains where one variable maps to another, until it reaches a type that is
            // not itself a key.
            while (resolved.containsKey(argument)) {
                argument = resolved.get(argument);
            }
            result.add(getClass(argument));
        }
        return result;
    }

    private static Class<?> getClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            // A generic array such as List<String>[] becomes List[] by creating an empty array of
            // the component class and taking that array's class.
            Class<?> component = getClass(((GenericArrayType) type).getGenericComponentType());
            return component == null ? null : java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        // Type variables left open and wildcards end up here and give null.
        return null;
    }
}
