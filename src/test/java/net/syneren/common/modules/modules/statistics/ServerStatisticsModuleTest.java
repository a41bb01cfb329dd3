package net.syneren.common.modules.modules.statistics;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerStatisticsModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("ServerStatisticsModule");
    }

    @Test
    void adminTurnsDebuggingOn() {
        List<String> out = TestServer.perform("join Statistics1", "console: op Statistics1", "Statistics1: /adminserverstatistics debug");
        assertTrue(out.contains("[Statistics1] (!) Debugging is now enabled."), String.join("\n", out));
    }
}
