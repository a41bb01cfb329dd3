package net.syneren.common.modules.modules.fragments;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FragmentsModuleTest {

    @Test
    void adminGivesFragments() {
        TestServer.enableModule("FragmentsModule");
        List<String> out = TestServer.perform("join Fragment1", "console: op Fragment1", "Fragment1: /adminfragments give Fragment1 bronze 2", "inv Fragment1");
        assertTrue(out.contains("[Fragment1] (!) You successfully gave Fragment1 2x Bronze fragments."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.matches("  \\d+: .* x2 .*Bronze.*")), String.join("\n", out));
    }
}
