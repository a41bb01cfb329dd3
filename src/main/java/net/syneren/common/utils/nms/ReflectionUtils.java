/*
 * Resolves server classes by name and wraps their methods, constructors and fields for reflective
 * use. getRefClass expands the version placeholders and returns a RefClass. The RefClass lookups
 * search the class and then its superclasses, and each wrapper makes its member accessible when it
 * is built. Calls then go through of(instance) and call or get. Checked reflection exceptions come
 * back as RuntimeException.
 */
package net.syneren.common.utils.nms;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;

/**
 * Reflection wrappers for server classes. Class names may hold {nms} (net.minecraft.server.VERSION)
 * and {cb} (org.bukkit.craftbukkit.VERSION), VERSION being the running server's package version.
 * Lookups that fail throw a RuntimeException.
 */
public class ReflectionUtils {

    /**
     * Cached after the first lookup, since the server's package name does not change while it
     * runs.
     */
    private static String version;

    private static String getVersion() {
        if (version == null) {
            // For a server class in "org.bukkit.craftbukkit.v1_8_R3", the text after the last dot
            // gives "v1_8_R3".
            final String name = Bukkit.getServer().getClass().getPackage().getName();
            version = name.substring(name.lastIndexOf('.') + 1);
        }
        return version;
    }

    public static RefClass<?> getRefClass(String className) {
        // For example "{nms}.EntityPlayer" becomes "net.minecraft.server.v1_8_R3.EntityPlayer". A
        // name without placeholders is used as it stands.
        final String name = className.replace("{nms}", "net.minecraft.server." + getVersion())
                .replace("{cb}", "org.bukkit.craftbukkit." + getVersion());
        try {
            return new RefClass<>(Class.forName(name));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Class not found: " + name, e);
        }
    }

    private static Class<?>[] toClasses(Object[] types) {
        final Class<?>[] classes = new Class<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            // Any entry that is neither a RefClass nor a Class fails this cast with a
            // ClassCastException.
            classes[i] = types[i] instanceof RefClass ? ((RefClass<?>) types[i]).getRealClass() : (Class<?>) types[i];
        }
        return classes;
    }

    public static class RefClass<T> {
        private final Class<T> clazz;

        public RefClass(Class<T> clazz) {
            this.clazz = clazz;
        }

        public Class<T> getRealClass() {
            return clazz;
        }

        /**
         * @param types parameter types, each a Class or a RefClass
         */
        public RefMethod<T> getMethod(String name, Object... types) {
            final Class<?>[] classes = toClasses(types);
            // Declared methods are searched first, because they include private and protected
            // ones. The walk goes from the class up to Object, so a subclass's method wins over
            // the one it overrides.
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    return new RefMethod<>(c.getDeclaredMethod(name, classes));
                } catch (NoSuchMethodException ignored) {
                    // look in the superclass
                }
            }
            try {
                // This catches public methods the declared walk misses, such as those that come
                // from interfaces.
                return new RefMethod<>(clazz.getMethod(name, classes));
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Method not found: " + name + Arrays.toString(classes) + " in " + clazz.getName(), e);
            }
        }

        /**
         * The first method with this name, whatever its parameters.
         */
        public RefMethod<T> findMethodByName(String name) {
            // With overloads, the one returned depends on getDeclaredMethods, whose order is
            // unspecified. Only a subclass being searched before its superclasses is fixed.
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    if (method.getName().equals(name)) return new RefMethod<>(method);
                }
            }
            throw new RuntimeException("Method not found: " + name + " in " + clazz.getName());
        }

        public RefConstructor<T> getConstructor(Object... types) {
            final Class<?>[] classes = toClasses(types);
            try {
                // Constructors are not inherited, so only this class's own constructors are
                // searched.
                return new RefConstructor<>(clazz.getDeclaredConstructor(classes));
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Constructor not found: " + Arrays.toString(classes) + " in " + clazz.getName(), e);
            }
        }

        public RefField<T> getField(String name) {
            // The field is looked up first on the class and then on its superclasses, the same way
            // declared methods are.
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    return new RefField<>(c.getDeclaredField(name));
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new RuntimeException("Field not found: " + name + " in " + clazz.getName());
        }
    }

    public static class RefMethod<T> {
        private final Method method;

        private RefMethod(Method method) {
            this.method = method;
            // Being set at wrap time means every later call can reach private members without
            // further setup.
            method.setAccessible(true);
        }

        /**
         * For a static method, pass null as the instance.
         */
        public RefExecutor of(Object instance) {
            return new RefExecutor(instance);
        }

        public class RefExecutor {
            private final Object instance;

            private RefExecutor(Object instance) {
                this.instance = instance;
            }

            public Object call(Object... params) {
                try {
                    // Exceptions thrown by the target method arrive wrapped in
                    // InvocationTargetException, and that is wrapped again in a RuntimeException.
                    // Wrong argument types give an IllegalArgumentException, which is not a
                    // ReflectiveOperationException, so it is not wrapped.
                    return method.invoke(instance, params);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static class RefConstructor<T> {
        private final Constructor<T> constructor;

        private RefConstructor(Constructor<T> constructor) {
            this.constructor = constructor;
            constructor.setAccessible(true);
        }

        public T create(Object... params) {
            try {
                // Works the same way as RefMethod's call: reflective failures and exceptions from
                // the constructor body are rethrown as RuntimeException.
                return constructor.newInstance(params);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class RefField<T> {
        private final Field field;

        private RefField(Field field) {
            this.field = field;
            field.setAccessible(true);
        }

        /**
         * For a static field, pass null as the instance.
         */
        public RefExecutor of(Object instance) {
            return new RefExecutor(instance);
        }

        public class RefExecutor {
            private final Object instance;

            private RefExecutor(Object instance) {
                this.instance = instance;
            }

            public Object get() {
                try {
                    return field.get(instance);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
