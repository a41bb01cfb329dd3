/*
 * create picks the first strategy whose static setup worked: Reflection when URLClassLoader.addURL
 * could be made accessible, then Unsafe when the Unsafe singleton could be read; otherwise it
 * throws. Each strategy probes once, in its static initialiser, and records failure as a null
 * field instead of throwing, so isSupported is only a null check. The Unsafe strategy reads the
 * loader's class path lists when constructed, and a failure there only surfaces later, in addURL.
 */
package net.syneren.common.dependencies.classloader;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayDeque;
import java.util.Collection;

/**
 * Adds URLs to a URLClassLoader at runtime: through its protected addURL where the JVM lets it be
 * opened, else by adding the URL to the loader's internal class path.
 */
public abstract class URLClassLoaderAccess {

    public static URLClassLoaderAccess create(URLClassLoader classLoader) {
        if (Reflection.isSupported()) {
            return new Reflection(classLoader);
        }
        if (Unsafe.isSupported()) {
            return new Unsafe(classLoader);
        }
        throw new UnsupportedOperationException("Cannot add URLs to " + classLoader);
    }

    protected final URLClassLoader classLoader;

    protected URLClassLoaderAccess(URLClassLoader classLoader) {
        this.classLoader = classLoader;
    }

    public abstract void addURL(URL url) throws Exception;

    private static final class Reflection extends URLClassLoaderAccess {
        private static final Method ADD_URL;

        static {
            Method method;
            try {
                // setAccessible throws where java.net is not opened to this code; the catch turns
                // that into an unsupported strategy instead of a class initialisation error.
                method = URLClassLoader.class.getDeclaredMethod("addURL", URL.class);
                method.setAccessible(true);
            } catch (Exception e) {
                method = null;
            }
            ADD_URL = method;
        }

        private static boolean isSupported() {
            return ADD_URL != null;
        }

        private Reflection(URLClassLoader classLoader) {
            super(classLoader);
        }

        @Override
        public void addURL(URL url) throws Exception {
            ADD_URL.invoke(classLoader, url);
        }
    }

    /**
     * Where addURL can't be opened (Java 16 and later without --add-opens), the URL goes straight
     * into the loader's URLClassPath: its list of unopened URLs and its list of all URLs.
     */
    private static final class Unsafe extends URLClassLoaderAccess {
        private static final sun.misc.Unsafe UNSAFE;

        static {
            sun.misc.Unsafe unsafe;
            try {
                // theUnsafe is the singleton's private static field, so field.get(null) reads it
                // without an instance.
                Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                unsafe = (sun.misc.Unsafe) field.get(null);
            } catch (Throwable t) {
                unsafe = null;
            }
            UNSAFE = unsafe;
        }

        private static boolean isSupported() {
            return UNSAFE != null;
        }

        private final Collection<URL> unopenedURLs;
        private final Collection<URL> pathURLs;

        @SuppressWarnings("unchecked")
        private Unsafe(URLClassLoader classLoader) {
            super(classLoader);
            Collection<URL> unopened;
            Collection<URL> path;
            try {
                // ucp is the loader's URLClassPath. Its fields are read by memory offset, which
                // skips the access checks that setAccessible would run into.
                Object ucp = fetchField(URLClassLoader.class, classLoader, "ucp");
                unopened = (Collection<URL>) fetchField(ucp.getClass(), ucp, "unopenedUrls");
                path = (Collection<URL>) fetchField(ucp.getClass(), ucp, "path");
            } catch (Throwable t) {
                // Any failure leaves both lists null, so construction still succeeds and the error
                // is raised by addURL instead.
                unopened = null;
                path = null;
            }
            this.unopenedURLs = unopened;
            this.pathURLs = path;
        }

        private static Object fetchField(Class<?> clazz, Object object, String name) throws NoSuchFieldException {
            Field field = clazz.getDeclaredField(name);
            long offset = UNSAFE.objectFieldOffset(field);
            return UNSAFE.getObject(object, offset);
        }

        @Override
        public void addURL(URL url) {
            if (unopenedURLs == null || pathURLs == null) {
                throw new UnsupportedOperationException("Cannot reach the class path of " + classLoader);
            }
            // Both lists change while the unopened list is locked, so other code locking that list
            // sees the two updates as one step.
            synchronized (unopenedURLs) {
                // On a deque the URL goes to the tail, after the URLs still waiting to be opened.
                if (unopenedURLs instanceof ArrayDeque) {
                    ((ArrayDeque<URL>) unopenedURLs).addLast(url);
                } else {
                    unopenedURLs.add(url);
                }
                pathURLs.add(url);
            }
        }
    }
}
