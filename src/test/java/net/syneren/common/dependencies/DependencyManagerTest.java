package net.syneren.common.dependencies;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
        Object manager = plugin.getClass().getMethod("getDependencyManager").invoke(plugin);
        assertTrue(manager.getClass().getMethod("getLoaded").invoke(manager).toString().contains("OKHTTP"));

        Class<?> client = Class.forName("net.jartex.skyblockfantasy.syneren.lib.okhttp3.OkHttpClient", false, plugin.getClass().getClassLoader());
        String bytes = new String(client.getResourceAsStream("internal/connection/RealConnection.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(bytes.contains("net/jartex/skyblockfantasy/syneren/lib/okio/"), "okhttp's use of okio is not relocated");
        assertFalse(bytes.contains("Lokio/"));
        Path repository = Path.of(System.getProperty("user.home"), ".m2", "repository", "com", "squareup", "okhttp3", "okhttp", "4.12.0");
        assertEquals(Files.size(repository.resolve("okhttp-4.12.0.jar")), Files.size(plugin.getDataFolder().toPath().resolve("libs/okhttp-4.12.0.jar")));
    }

    @Test
    void aLibraryMissingFromTheNamedRepositoryIsSkipped() throws Exception {
        TestServer.boot();
        Plugin plugin = Bukkit.getPluginManager().getPlugin("Grizzly");
        Object manager = plugin.getClass().getMethod("getDependencyManager").invoke(plugin);
        Class<?> dependency = Class.forName(Dependency.class.getName(), true, plugin.getClass().getClassLoader());
        @SuppressWarnings({"unchecked", "rawtypes"})
        Set<?> mysql = EnumSet.of(Enum.valueOf((Class) dependency, "MYSQL_DRIVER"));
        Path empty = Files.createTempDirectory("repository");
        System.setProperty(DependencyManager.REPOSITORY_PROPERTY, empty.toString());
        try {
            manager.getClass().getMethod("loadDependencies", Set.class).invoke(manager, mysql);
        } finally {
            System.clearProperty(DependencyManager.REPOSITORY_PROPERTY);
        }
        assertFalse(manager.getClass().getMethod("getLoaded").invoke(manager).toString().contains("MYSQL_DRIVER"));
        assertFalse(Files.exists(plugin.getDataFolder().toPath().resolve("libs").resolve("mysql-connector-j-8.4.0-remapped.jar")));
    }
}
