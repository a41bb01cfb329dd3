package net.syneren.common;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class CoreCommandsTest {

    @Test
    void nightVisionTogglesForAnOp() {
        List<String> out = TestServer.perform("join Nora", "console: op Nora", "Nora: /nightvision");
        assertTrue(out.contains("[Nora] (!) Nightvision has been enabled!"), String.join("\n", out));
        out = TestServer.perform("Nora: /nightvision");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Nora]") && line.contains("disabled")), String.join("\n", out));
    }

    @Test
    void commandNeedsItsPermission() {
        List<String> out = TestServer.perform("join Pete", "Pete: /nightvision");
        assertTrue(out.contains("[Pete] (syneren.common.command.nightvision)"), String.join("\n", out));
    }
}
