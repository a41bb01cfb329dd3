/*
 * Wraps the class loader that loaded a given plugin object so jars can be added to it at runtime.
 * That loader must be a URLClassLoader. Jars are added through a URLClassLoaderAccess that is
 * created lazily, and any failure is rethrown as an unchecked exception.
 */
package net.syneren.common.dependencies.classloader;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class ReflectionClassLoader implements PluginClassLoader {

    private final URLClassLoader classLoader;
    private final Supplier<URLClassLoaderAccess> URL_INJECTOR;

    public ReflectionClassLoader(Object plugin) throws IllegalStateException {
        final ClassLoader classLoader = plugin.getClass().getClassLoader();
        // The memoized supplier builds the accessor at most once, on the first get(). It is set up
        // before the type check below, but the cast only runs inside get(), so a rejected loader
        // never reaches it.
        URL_INJECTOR = Suppliers.memoize(() -> URLClassLoaderAccess.create((URLClassLoader) classLoader));

        if (classLoader instanceof URLClassLoader) {
            this.classLoader = ((URLClassLoader) classLoader);
        } else {
            throw new IllegalStateException("ClassLoader is not plugin of URLClassLoader but was " + (classLoader != null ? classLoader.getClass().getSimpleName() : "null"));
        }
    }

    @Override
    public URLClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public void loadJar(final URL url) {
        try {
            URL_INJECTOR.get().addURL(url);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void loadJar(final File file) {
        try {
            loadJar(file.toURI().toURL());
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }
}
