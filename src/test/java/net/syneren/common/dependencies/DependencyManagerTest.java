package net.syneren.common.dependencies;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Through the running plug-in's own copy of the classes (its class loader is not the test's). */
class DependencyManagerTest {

    @Test
    void startLoadsLibrariesFromTheLocalRepositoryUnderThePluginsPrefix() throws Exception {
        TestServer.boot();
        Plugin plugin = Bukkit.getPluginManager().getPlugin("Grizzly");
        // Goes through reflection because the plug-in's classes come from its own loader. Casting
        // to this test's DependencyManager would throw ClassCastException.
        Object manager = plugin.getClass().getMethod("getDependencyManager").invoke(plugin);
        // every library of Dependency is loaded at the start, the MySQL driver too
        assertEquals(Arrays.toString(Dependency.values()), manager.getClass().getMethod("getLoaded").invoke(manager).toString());

        // initialize=false: only the class's resources are needed, not its static setup.
        Class<?> client = Class.forName("net.jartex.skyblockfantasy.syneren.lib.okhttp3.OkHttpClient", false, plugin.getClass().getClassLoader());
        // ISO_8859_1 maps every byte to one char, so byte patterns in the class file can be found
        // with contains.
        String bytes = new String(client.getResourceAsStream("internal/connection/RealConnection.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(bytes.contains("net/jartex/skyblockfantasy/syneren/lib/okio/"), "okhttp's use of okio is not relocated");
        // "Lokio/" would be a type descriptor that was never relocated.
        assertFalse(bytes.contains("Lokio/"));
        Path repository = Path.of(DependencyManager.getRepository(), "com", "squareup", "okhttp3", "okhttp", "4.12.0");
        // The libs copy is compared with the repository jar by size only.
        assertEquals(Files.size(repository.resolve("okhttp-4.12.0.jar")), Files.size(plugin.getDataFolder().toPath().resolve("libs/okhttp-4.12.0.jar")));
    }

    @Test
    void aLibraryMissingFromTheNamedRepositoryIsSkipped() throws Exception {
        TestServer.boot();
        Plugin plugin = Bukkit.getPluginManager().getPlugin("Grizzly");
        // a manager that has loaded nothing yet, and no copy of the driver in the libs folder
        Path libs = plugin.getDataFolder().toPath().resolve("libs");
        // Removes both the jar and its remapped copy, so nothing cached can be used. The deletions
        // persist after the test.
        Files.deleteIfExists(libs.resolve("mysql-connector-j-8.4.0.jar"));
        Files.deleteIfExists(libs.resolve("mysql-connector-j-8.4.0-remapped.jar"));
        ClassLoader loader = plugin.getClass().getClassLoader();
        // getConstructor needs the exact parameter type, so SynerenCore must come from the
        // plug-in's loader too.
        Object manager = Class.forName(DependencyManager.class.getName(), true, loader)
                .getConstructor(Class.forName("net.syneren.common.plugin.SynerenCore", true, loader)).newInstance(plugin);
        Class<?> dependency = Class.forName(Dependency.class.getName(), true, loader);
        @SuppressWarnings({"unchecked", "rawtypes"})
        Set<?> mysql = EnumSet.of(Enum.valueOf((Class) dependency, "MYSQL_DRIVER"));
        Path empty = Files.createTempDirectory("repository");
        // Points the repository at an empty temporary directory. The finally block clears it even
        // if loading throws, so later loads use the default.
        System.setProperty(DependencyManager.REPOSITORY_PROPERTY, empty.toString());
        try {
            manager.getClass().getMethod("loadDependencies", Set.class).invoke(manager, mysql);
        } finally {
            System.clearProperty(DependencyManager.REPOSITORY_PROPERTY);
        }
        // The missing library is skipped, not thrown: invoke returns normally and no remapped jar
        // is written.
        assertFalse(manager.getClass().getMethod("getLoaded").invoke(manager).toString().contains("MYSQL_DRIVER"));
        assertFalse(Files.exists(libs.resolve("mysql-connector-j-8.4.0-remapped.jar")));
    }
}
