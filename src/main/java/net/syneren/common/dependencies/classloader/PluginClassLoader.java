/*
 * Abstracts a URL class loader that jars can be appended to at runtime, either by URL or by file.
 */
package net.syneren.common.dependencies.classloader;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

public interface PluginClassLoader {

    URLClassLoader getClassLoader();

    void loadJar(URL url);

    void loadJar(File file);

}
