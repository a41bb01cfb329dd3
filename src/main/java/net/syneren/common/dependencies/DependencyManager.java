package net.syneren.common.dependencies;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.lucko.jarrelocator.JarRelocator;

import net.syneren.common.dependencies.relocation.Relocation;
import net.syneren.common.plugin.SynerenCore;
import net.syneren.common.utils.logging.Logger;

/**
 * Loads libraries at runtime: each jar is taken from a Maven repository, moved below the plug-in's
 * library prefix and added to the plug-in's class loader. The repository is the JVM property
 * "grizzly.libraries.repository" (a folder or a URL), by default the local Maven repository.
 */
public class DependencyManager {

    public static final String REPOSITORY_PROPERTY = "grizzly.libraries.repository";

    private final SynerenCore plugin;
    private final Path librariesFolder;
    /**
     * Within one manager, a library is added to the class loader at most once.
     */
    private final Set<Dependency> loaded = EnumSet.noneOf(Dependency.class);

    public DependencyManager(SynerenCore plugin) {
        this.plugin = plugin;
        this.librariesFolder = plugin.getDataFolder().toPath().resolve("libs");
    }

    public static String getRepository() {
        return System.getProperty(REPOSITORY_PROPERTY,
                Paths.get(System.getProperty("user.home"), ".m2", "repository").toString());
    }

    /**
     * A library that can't be resolved is logged and skipped, so the others still load.
     */
    public void loadDependencies(Set<Dependency> dependencies) {
        for (Dependency dependency : dependencies) {
            if (loaded.contains(dependency)) continue;
            try {
                // Download, then relocate, then load: the class loader only ever sees the remapped
                // jar.
                File file = remap(dependency, download(dependency)).toFile();
                plugin.getPluginClassLoader().loadJar(file);
                // Marked only on success, so a library that failed is tried again on the next
                // call.
                loaded.add(dependency);
            } catch (Throwable t) {
                Logger.red("Could not load library " + dependency.name() + ": " + t);
            }
        }
    }

    /**
     * Copies the jar from the repository into the plug-in's libs folder, once.
     */
    public Path download(Dependency dependency) throws IOException {
        Path target = librariesFolder.resolve(dependency.getFileName());
        // An existing jar is reused as it is; the file name carries the version, so a new version
        // is fetched again.
        if (Files.exists(target)) return target;

        Files.createDirectories(librariesFolder);
        String repository = getRepository();
        // A "://" marks a URL; anything else is a folder path.
        if (repository.contains("://")) {
            String base = repository.endsWith("/") ? repository : repository + "/";
            try (InputStream in = new URL(base + dependency.getRepositoryPath()).openStream()) {
                // The download goes to a .part file first, so an interrupted copy never leaves a
                // partial jar under the final name for the exists check to reuse.
                Path part = target.resolveSibling(target.getFileName() + ".part");
                Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
                Files.move(part, target, StandardCopyOption.REPLACE_EXISTING);
            }
        } else {
            Path source = Paths.get(repository).resolve(dependency.getRepositoryPath());
            if (!Files.exists(source)) {
                throw new IOException(source + " is not in the repository");
            }
            Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    /**
     * Writes a copy of the jar with every library package moved below the plug-in's prefix, so
     * the libraries find each other under their new names.
     */
    public Path remap(Dependency dependency, Path input) throws IOException {
        Path output = librariesFolder.resolve(dependency.getArtifactId() + "-" + dependency.getVersion() + "-remapped.jar");
        // The remapped jar is also kept and not rebuilt.
        if (Files.exists(output)) return output;

        Map<String, String> relocations = new HashMap<>();
        // All relocations of all libraries go into one map, so references between libraries are
        // renamed too.
        for (Dependency each : Dependency.values()) {
            for (Relocation relocation : each.getRelocations()) {
                relocations.put(relocation.getPattern(), relocation.getRelocatedPattern());
            }
        }
        new JarRelocator(input.toFile(), output.toFile(), relocations).run();
        return output;
    }

    public Set<Dependency> getLoaded() {
        return loaded;
    }
}
