package net.syneren.common.utils.nms;

import java.lang.reflect.Method;

/**
 * Finds methods of server entity classes by name and parameter count.
 */
public class EntityReflection {

    /**
     * The first public method of the class (or a superclass) with this name and number of
     * parameters.
     */
    public static Method getMethod(String name, Class<?> clazz, int paramCount) throws NoSuchMethodException {
        // getMethods lists public methods, inherited ones included, in no set order. With
        // overloads of equal count the pick is not fixed.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == paramCount) return method;
        }
        throw new NoSuchMethodException(clazz.getName() + "." + name + " with " + paramCount + " parameters");
    }
}
