/*
 * Tests the events module through admin commands and the /event menu. The first test checks the
 * info list and the refusals for an unknown event and a missing argument. The other two write a
 * config with one automated event, Mining Madness, that needs one placed block and pays first
 * place through a console eco command. They enable the module, wait 45 ticks for the start, join
 * from the menu, place a block, force the end, and look for the reward in the rewards item.
 */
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
        // Three commands run in one script: starting an unknown event, stopping it, and start with
        // no arguments, which gets the usage line.
        out = TestServer.perform("Events1: /adminevents start nosuchevent 5", "Events1: /adminevents stop nosuchevent", "Events1: /adminevents start");
        assertTrue(out.contains("[Events1] (!) The event nosuchevent does not exist."), String.join("\n", out));
        assertTrue(out.contains("[Events1] (!) Please use /adminevents start <event> <length in minutes>"), String.join("\n", out));
    }

    @Test
    void automatedEventIsStartedJoinedAndEndedByAnAdmin() throws Exception {
        TestServer.perform();
        // An admin switches automated events on with one event.
        TestServer.write("EventsModule", "enable-automated-events", true);
        TestServer.write("EventsModule", "automated-events.mining.name", "Mining Madness");
        TestServer.write("EventsModule", "automated-events.mining.icon", "diamond_pickaxe");
        TestServer.write("EventsModule", "automated-events.mining.desc", List.of("Mine the most blocks"));
        // With time 10 and unit minutes, the start message's {time} becomes "10 minutes", as the
        // assertion below expects.
        TestServer.write("EventsModule", "automated-events.mining.timer.time", 10);
        TestServer.write("EventsModule", "automated-events.mining.timer.time-unit", "minutes");
        // Messages are lists of lines that use the {event} and {time} placeholders.
        TestServer.write("EventsModule", "messages.auto-event-start", List.of("{event} has started for {time}"));
        TestServer.write("EventsModule", "messages.auto-event-end", List.of("{event} has ended"));
        // One placed block meets this requirement, and the stone placed further down supplies it.
        TestServer.write("EventsModule", "automated-events.mining.requirements.r1.type", "[BlockPlace]");
        TestServer.write("EventsModule", "automated-events.mining.requirements.r1.amount", 1);
        TestServer.write("EventsModule", "automated-events.mining.rewards.first.name", "&6First prize");
        // {player} in the console command stands for the rewarded player.
        TestServer.write("EventsModule", "automated-events.mining.rewards.first.reward", "[consolecommand] eco give {player} 1");
        TestServer.write("EventsModule", "automated-events.mining.rewards.first.place", 1);
        // The module is enabled after the writes, so it starts with the new settings.
        TestServer.enableModule("EventsModule");
        // tick 45 lets the scheduler start the event within this script.
        List<String> out = TestServer.perform("join Events2", "console: op Events2", "tick 45");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Events2] ") && line.contains("Mining Madness has started for 10 minutes")), String.join("\n", out));

        out = TestServer.perform("Events2: /event");
        assertTrue(out.contains("[Events2] (inventory) Prison Events"), String.join("\n", out));
        // Slot 11 holds the current event, and clicking it joins the player.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  11: DIAMOND_PICKAXE x1 \"Current Event: Mining Madness\"")), String.join("\n", out));
        // After the join from slot 11, placing one stone block produces the timer-start message.
        out = TestServer.perform("click Events2 11", "close Events2", "place Events2 5200 64 5200 STONE");
        assertTrue(out.contains("[Events2] (!) You have started the timer for the event Mining Madness"), String.join("\n", out));

        // info confirms the event is running before end forces it to stop, which also sends the
        // end message.
        out = TestServer.perform("close Events2", "Events2: /adminautomatedevents info", "Events2: /adminautomatedevents end");
        assertTrue(out.contains("[Events2] (!) Event Mining Madness is running."), String.join("\n", out));
        assertTrue(out.contains("[Events2] (!) Forcefully ended the event, a new one will start in a minute."), String.join("\n", out));
        assertTrue(out.stream().anyMatch(line -> line.startsWith("[Events2] ") && line.contains("Mining Madness has ended")), String.join("\n", out));
        // the won reward is listed in the rewards item
        out = TestServer.perform("Events2: /event");
        // Inventory lines join lore with " | ", and the reward name "&6First prize" is listed
        // without its colour code as "▪ First prize".
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  30: SKULL_ITEM x1 \"Your Event Rewards\"") && line.contains("| Rewards left: |  ▪ First prize |")), String.join("\n", out));
    }

    @Test
    void soloWinnerOfARankedAutomatedEventGetsTheReward() throws Exception {
        TestServer.perform();
        // The same event, ranked by the amount reached.
        TestServer.write("EventsModule", "enable-automated-events", true);
        // With most_to_reach set, Events3 is the only player taking part, so that player still
        // ranks first and gets the reward.
        TestServer.write("EventsModule", "automated-events-type", "most_to_reach");
        TestServer.write("EventsModule", "automated-events.mining.name", "Mining Madness");
        TestServer.write("EventsModule", "automated-events.mining.icon", "diamond_pickaxe");
        TestServer.write("EventsModule", "automated-events.mining.desc", List.of("Mine the most blocks"));
        TestServer.write("EventsModule", "automated-events.mining.timer.time", 10);
        TestServer.write("EventsModule", "automated-events.mining.timer.time-unit", "minutes");
        TestServer.write("EventsModule", "messages.auto-event-start", List.of("{event} has started for {time}"));
        TestServer.write("EventsModule", "messages.auto-event-end", List.of("{event} has ended"));
        TestServer.write("EventsModule", "automated-events.mining.requirements.r1.type", "[BlockPlace]");
        TestServer.write("EventsModule", "automated-events.mining.requirements.r1.amount", 1);
        TestServer.write("EventsModule", "automated-events.mining.rewards.first.name", "&6First prize");
        TestServer.write("EventsModule", "automated-events.mining.rewards.first.reward", "[consolecommand] eco give {player} 1");
        TestServer.write("EventsModule", "automated-events.mining.rewards.first.place", 1);
        // try/finally puts first_to_reach back and closes the menu even if an assert fails,
        // because the written config outlasts this test.
        try {
            TestServer.enableModule("EventsModule");
            TestServer.perform("join Events3", "console: op Events3", "tick 45");
            // Joining, placing the block and forcing the end all happen in one script.
            List<String> out = TestServer.perform("Events3: /event", "click Events3 11", "close Events3", "place Events3 5210 64 5210 STONE",
                    "Events3: /adminautomatedevents end");
            assertTrue(out.contains("[Events3] (!) Forcefully ended the event, a new one will start in a minute."), String.join("\n", out));
            out = TestServer.perform("Events3: /event");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  30: SKULL_ITEM x1 \"Your Event Rewards\"") && line.contains("| Rewards left: |  ▪ First prize |")), String.join("\n", out));
        } finally {
            TestServer.perform("close Events3");
            TestServer.write("EventsModule", "automated-events-type", "first_to_reach");
        }
    }
}
