package net.syneren.common.modules.modules.events;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class EventsModuleTest {

    @Test
    void adminListsEventsAndRefusesUnknownOnes() {
        TestServer.enableModule("EventsModule");
        List<String> out = TestServer.perform("join Events1", "console: op Events1", "Events1: /adminevents info");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Events1] ") && line.endsWith("Registered events:")), String.join("\n", out));
        out = TestServer.perform("Events1: /adminevents start nosuchevent 5", "Events1: /adminevents stop nosuchevent", "Events1: /adminevents start");
        assertTrue(out.contains("[Events1] (!) The event nosuchevent does not exist."), String.join("\n", out));
        assertTrue(out.contains("[Events1] (!) Please use /adminevents start <event> <length in minutes>"), String.join("\n", out));
    }
}
