package net.syneren.common.utils.file;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.common.reflect.ClassPath;

import net.syneren.common.Core;
import net.syneren.common.utils.logging.Logger;

/**
 * Finds classes in a package of the plug-in, or in jars of a folder in its data folder.
 */
public class FileUtil {

    /**
     * The top-level classes of the package, not of its sub-packages.
     */
    public static List<Class<?>> getClasses(String packageName) {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = FileUtil.class.getClassLoader();
        try {
            for (ClassPath.ClassInfo info : ClassPath.from(loader).getTopLevelClasses(packageName)) {
                // Loaded with false so that static initialisers do not run.
                classes.add(Class.forName(info.getName(), false, loader));
            }
        } catch (IOException | ClassNotFoundException e) {
            // A failure ends the scan, and the classes found before it are returned.
            e.printStackTrace();
        }
        return classes;
    }

    /**
     * The classes of the given type in every jar of the folder; the folder is created when
     * missing.
     */
    public static List<FileUtilInfo> getClasses(String folder, Class<?> type) {
        return getClasses(folder, null, type);
    }

    /**
     * The classes of the given type in one jar of the folder ("name" or "name.jar"), or in all of
     * them when fileName is null. Each jar gets its own class loader on top of the plug-in's.
     */
    public static List<FileUtilInfo> getClasses(String folder, String fileName, Class<?> type) {
        List<FileUtilInfo> result = new ArrayList<>();
        File dir = new File(Core.getPlugin().getDataFolder(), folder);
        // If the folder cannot be created, the result is an empty list.
        if (!dir.exists() && !dir.mkdirs()) {
            return result;
        }
        // "addon" and "addon.jar" both select addon.jar; other files are left out.
        File[] jars = dir.listFiles((d, name) -> name.endsWith(".jar")
                && (fileName == null || name.equals(fileName) || name.equals(fileName + ".jar")));
        // listFiles returns null when the path cannot be listed as a directory.
        if (jars == null) {
            return result;
        }
        for (File jar : jars) {
            try {
                URL url = jar.toURI().toURL();
                // The type's loader is the parent, so the type resolves to the same class inside
                // the jar and isAssignableFrom can match.
                URLClassLoader loader = new URLClassLoader(new URL[]{url}, type.getClassLoader());
                try (JarFile jarFile = new JarFile(jar)) {
                    Enumeration<JarEntry> entries = jarFile.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Names with '$' are nested or anonymous classes and are skipped.
                        if (!name.endsWith(".class") || name.contains("$")) {
                            continue;
                        }
                        // Removes ".class" (6 characters); for example, "a/b/C.class" gives
                        // "a.b.C".
                        String cname = name.substring(0, name.length() - 6).replace('/', '.');
                        try {
                            Class<?> clazz = Class.forName(cname, false, loader);
                            // The type itself is left out; interfaces and abstract subtypes still
                            // pass.
                            if (type.isAssignableFrom(clazz) && clazz != type) {
                                result.add(new FileUtilInfo(clazz, url, cname, true));
                            }
                        } catch (ClassNotFoundException | LinkageError e) {
                            // A class that cannot be linked is skipped, and the rest of the jar is
                            // still scanned.
                            Logger.log("Could not load " + cname + " from " + jar.getName() + ": " + e);
                        }
                    }
                }
            } catch (IOException e) {
                // An unreadable jar is skipped, and the other jars are still scanned.
                e.printStackTrace();
            }
        }
        return result;
    }
}
