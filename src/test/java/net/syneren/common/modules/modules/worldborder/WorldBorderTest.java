package net.syneren.common.modules.modules.worldborder;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class WorldBorderTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("WorldBorder");
    }

    @Test
    void adminListsTheBorders() {
        List<String> out = TestServer.perform("join Border1", "console: op Border1", "Border1: /worldbordercrafti list");
        assertTrue(out.stream().anyMatch(line -> line.matches("\\[Border1\\] world has a size of 10(,000|k), X radius of 0.0 and Z radius of 0.0")), String.join("\n", out));
    }
}
