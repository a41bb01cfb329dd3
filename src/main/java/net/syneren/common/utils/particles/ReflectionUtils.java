/*
 * Static reflection helpers that look up fields, methods and constructors by name, read and write
 * field values, call a public method by name with arguments matched by runtime type, and load
 * server classes from a package path derived from the running Bukkit server. A failed lookup
 * throws the reflection exception rather than returning null, so callers must handle a missing
 * member. Field and constructor lookups are made accessible before they are returned, so private
 * members can be used too.
 */
package net.syneren.common.utils.particles;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;

/**
 * Plain reflection helpers: fields, methods and constructors by name, and server classes by their
 * simple name.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * @param declared true for a field declared by the class itself (any access), false for a
     *                 public field of it or its superclasses
     */
    public static Field getField(Class<?> clazz, boolean declared, String fieldName) throws NoSuchFieldException {
        // getDeclaredField does not search superclasses, while getField searches them but finds
        // only public fields; setAccessible lets a private declared field be read and written.
        final Field field = declared ? clazz.getDeclaredField(fieldName) : clazz.getField(fieldName);
        field.setAccessible(true);
        return field;
    }

    /**
     * The field is looked up again on every call; pass null as the instance for a static field.
     */
    public static Object getValue(Object instance, Class<?> clazz, boolean declared, String fieldName)
            throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        return getField(clazz, declared, fieldName).get(instance);
    }

    public static void setValue(Object instance, Class<?> clazz, boolean declared, String fieldName, Object value)
            throws IllegalArgumentException, IllegalAccessException, NoSuchFieldException {
        getField(clazz, declared, fieldName).set(instance, value);
    }

    /**
     * A public method of the class or its superclasses with exactly these parameter types.
     */
    public static Method getMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        return clazz.getMethod(methodName, parameterTypes);
    }

    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) throws NoSuchMethodException {
        // Any constructor the class declares, private ones included.
        final Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
        constructor.setAccessible(true);
        return constructor;
    }

    /**
     * Calls the first public method with this name whose parameters accept the arguments
     * (primitive parameters accept their boxed values).
     */
    public static Object invokeMethod(Object instance, String methodName, Object... arguments)
            throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException {
        // getMethods lists public methods, inherited ones included, in no fixed order, so when
        // several overloads accept the same arguments the one found first is called. For example,
        // invokeMethod(x, "f", 5) matches f(int), because 5 is boxed to Integer and int wraps to
        // Integer.
        for (Method method : instance.getClass().getMethods()) {
            if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), arguments)) {
                method.setAccessible(true);
                return method.invoke(instance, arguments);
            }
        }
        throw new NoSuchMethodException(instance.getClass().getName() + "." + methodName);
    }

    /**
     * Matches by argument count and runtime type. A null argument fits any non-primitive parameter
     * but never a primitive one, since null cannot be unboxed.
     */
    private static boolean accepts(Class<?>[] types, Object[] arguments) {
        if (types.length != arguments.length) return false;
        for (int i = 0; i < types.length; i++) {
            if (arguments[i] == null) {
                if (types[i].isPrimitive()) return false;
            } else if (!wrap(types[i]).isInstance(arguments[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == long.class) return Long.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        // char is the only primitive left that a parameter can have.
        return Character.class;
    }

    public enum PackageType {
        MINECRAFT_SERVER("net.minecraft.server");

        private final String path;

        /**
         * Takes the last package segment of the server class, so org.bukkit.craftbukkit.v1_8_R3
         * gives net.minecraft.server.v1_8_R3. This runs when the enum is first loaded, so Bukkit
         * must already have a server by then.
         */
        PackageType(String root) {
            final String name = Bukkit.getServer().getClass().getPackage().getName();
            this.path = root + "." + name.substring(name.lastIndexOf('.') + 1);
        }

        public Class<?> getClass(String className) throws ClassNotFoundException {
            // className is joined to the path with a dot, so it is a name within that versioned
            // package.
            return Class.forName(path + "." + className);
        }
    }
}
