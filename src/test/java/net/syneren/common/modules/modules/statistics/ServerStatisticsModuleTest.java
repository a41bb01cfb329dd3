/*
 * Turns on the statistics debug output, lets 201 ticks run, and checks that the console logs how
 * long each statistic took to prepare and that the upload failed. At 20 ticks per second, 201
 * ticks is just over ten seconds, enough for one run of a ten-second cycle. The debug command is
 * sent again at the end of the steps.
 */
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
    void everyTenSecondsTheStatisticsArePreparedAndTheUploadIsTried() {
        // nothing listens where the InfluxDB setting points, so the upload fails
        List<String> out = TestServer.perform("join Statistics2", "console: op Statistics2", "Statistics2: /adminserverstatistics debug", "tick 201",
                "Statistics2: /adminserverstatistics debug");
        assertTrue(out.contains("[Statistics2] (!) Debugging is now enabled."), String.join("\n", out));
        // The pattern matches lines such as "[server] ... Statistic x took 3 ms to prepare data."
        // for any statistic name and any duration.
        assertTrue(out.stream().anyMatch(l -> l.matches("\\[server\\] .*Statistic \\w+ took \\d+ ms to prepare data\\.")), String.join("\n", out));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[server] ") && l.contains("Failed to upload statistics: ")), String.join("\n", out));
    }
}
