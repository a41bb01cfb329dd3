package net.raldenix.compatibility.v1_8_R3.entity;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.bukkit.Bukkit;

/**
 * Reflection wrappers for server classes named with {nms} (net.minecraft.server.VERSION) and
 * {cb} (org.bukkit.craftbukkit.VERSION). Failed lookups throw a RuntimeException.
 */
public class RefReflectionUtils {

    public static RefClass getRefClass(String className) {
        final String pkg = Bukkit.getServer().getClass().getPackage().getName();
        final String version = pkg.substring(pkg.lastIndexOf('.') + 1);
        final String name = className.replace("{nms}", "net.minecraft.server." + version)
                .replace("{cb}", "org.bukkit.craftbukkit." + version);
        try {
            return new RefClass(Class.forName(name));
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Class not found: " + name, e);
        }
    }

    public static class RefClass {
        private final Class<?> clazz;

        private RefClass(Class<?> clazz) {
            this.clazz = clazz;
        }

        private static Class<?>[] toClasses(Object[] types) {
            final Class<?>[] classes = new Class<?>[types.length];
            for (int i = 0; i < types.length; i++) {
                classes[i] = types[i] instanceof RefClass ? ((RefClass) types[i]).clazz : (Class<?>) types[i];
            }
            return classes;
        }

        /**
         * @param types parameter types, each a Class or a RefClass
         */
        public RefMethod getMethod(String name, Object... types) {
            final Class<?>[] classes = toClasses(types);
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    return new RefMethod(c.getDeclaredMethod(name, classes));
                } catch (NoSuchMethodException ignored) {
                    // look in the superclass
                }
            }
            throw new RuntimeException("Method not found: " + name + Arrays.toString(classes) + " in " + clazz.getName());
        }

        public RefConstructor getConstructor(Object... types) {
            try {
                return new RefConstructor(clazz.getDeclaredConstructor(toClasses(types)));
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        public RefField getField(String name) {
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                try {
                    return new RefField(c.getDeclaredField(name));
                } catch (NoSuchFieldException ignored) {
                    // look in the superclass
                }
            }
            throw new RuntimeException("Field not found: " + name + " in " + clazz.getName());
        }
    }

    public static class RefMethod {
        private final Method method;

        private RefMethod(Method method) {
            this.method = method;
            method.setAccessible(true);
        }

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
                    return method.invoke(instance, params);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    public static class RefConstructor {
        private final Constructor<?> constructor;

        private RefConstructor(Constructor<?> constructor) {
            this.constructor = constructor;
            constructor.setAccessible(true);
        }

        public Object create(Object... params) {
            try {
                return constructor.newInstance(params);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static class RefField {
        private final Field field;

        private RefField(Field field) {
            this.field = field;
            field.setAccessible(true);
        }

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
