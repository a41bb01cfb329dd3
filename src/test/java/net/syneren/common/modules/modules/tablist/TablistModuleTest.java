/*
 * Turns on the tab list module's custom header by rewriting its YAML file, enables the module, and
 * checks the header a joining player gets. After all tests have run, the setting is written back
 * to false and the module is enabled again. That way later test classes see the header off.
 */
package net.syneren.common.modules.modules.tablist;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class TablistModuleTest {

    /**
     * Setup and teardown both rewrite this one file.
     */
    private static final Path CONFIG = Paths.get("run/plugins/Grizzly/modules/tablistmodule.yml");

    @BeforeAll
    static void enable() throws Exception {
        TestServer.boot();
        setCustomHeader(true);
        TestServer.enableModule("TablistModule");
    }

    @AfterAll
    static void restore() throws Exception {
        setCustomHeader(false);
        TestServer.enableModule("TablistModule");
    }

    private static void setCustomHeader(boolean on) throws Exception {
        // A line is replaced only when it starts with "custom-header:" at the very first column,
        // and it becomes, for example, "custom-header: true"; every other line is written back as
        // read.
        Files.write(CONFIG, Files.readAllLines(CONFIG).stream().map(line -> line.startsWith("custom-header:") ? "custom-header: " + on : line)
                .collect(Collectors.toList()));
    }

    @Test
    void aJoiningPlayerGetsTheHeaderAndFooter() {
        // The info reply is matched in two parts: the tab list line holding the header and footer
        // text, and the localEntries count.
        List<String> out = TestServer.perform("join Tablist1", "console: op Tablist1", "Tablist1: /admintablist info");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Tablist1] (tab list) ") && line.contains("You are connected to grizzly")
                && line.contains("play.samplecraft.example")), String.join("\n", out));
        assertTrue(out.contains("[Tablist1] localEntries: 0"), String.join("\n", out));
    }
}
