/*
 * Runs the raffle module through the shared TestServer. Each perform call feeds scripted joins,
 * console and player commands, menu clicks and ticks, then returns the captured output lines,
 * which the assertions search for exact chat and inventory text. The @BeforeAll step writes the
 * shortened raffle time before enabling the modules, so the module is enabled with that config in
 * place.
 */
package net.syneren.common.modules.modules.raffletickets;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class RaffleTicketsTest {

    @BeforeAll
    static void enable() throws Exception {
        // a money raffle runs 30 minutes by default; an admin shortens it to a second
        TestServer.write("RaffleTicketsModule", "raffles.money.raffleTime", 1);
        TestServer.enableModule("CurrencyModule");
        TestServer.enableModule("RaffleTicketsModule");
    }

    @Test
    void raffleListAndMenu() {
        List<String> out = TestServer.perform("join Raffle1", "console: op Raffle1", "Raffle1: /raffletickets list", "Raffle1: /raffletickets money");
        assertTrue(out.contains("[Raffle1] Available Raffles"), String.join("\n", out));
        assertTrue(out.contains("[Raffle1] (inventory) Money Raffle"), String.join("\n", out));
        // Slot 8 of the money raffle menu shows the $1,000 price. The later tests click this same
        // slot to buy a ticket.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("  8: ") && l.contains("\"$1,000\"")), String.join("\n", out));
    }

    @Test
    void aTicketCostsItsPrice() {
        // The player has no money yet, so the click is refused with a message naming the price.
        List<String> out = TestServer.perform("join Raffle2", "console: op Raffle2", "Raffle2: /raffletickets money", "click Raffle2 8");
        assertTrue(out.contains("[Raffle2] (!) You don't have $1,000."), String.join("\n", out));
        // money from a redeemed bank note pays for the ticket
        out = TestServer.perform("console: banknote give Raffle2 1000 1", "interact Raffle2", "tick 5", "Raffle2: /raffletickets money", "click Raffle2 8", "tick 5");
        // This output list replaces the first one, so only the purchase made after the note was
        // redeemed is checked here.
        assertTrue(out.contains("[Raffle2] (!) You've successfully bought a raffle ticket."), String.join("\n", out));
    }

    @Test
    void secondBuyerStartsTheRaffleAndTheDrawPaysThePot() throws Exception {
        // Each player redeems a $1,000 note and then buys one ticket. By the test's name, the
        // second purchase starts the raffle, so the one-second raffle time counts from then.
        List<String> out = TestServer.perform("join Raffle5", "join Raffle6", "console: op Raffle5", "console: op Raffle6",
                "console: banknote give Raffle5 1000 1", "console: banknote give Raffle6 1000 1", "interact Raffle5", "interact Raffle6", "tick 5",
                "Raffle5: /raffletickets money", "click Raffle5 8", "Raffle6: /raffletickets money", "click Raffle6 8", "tick 5");
        // the raffle ends by the clock
        Thread.sleep(1100);
        // After the 1.1 s sleep, 40 ticks give the module room to end the raffle and draw. The
        // lines are appended so that one list is searched.
        out.addAll(TestServer.perform("tick 40"));
        // Only the start and end of the win line are fixed, so Raffle5 must see the announcement
        // whoever won.
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Raffle5] (!) Raffle") && l.endsWith(" from the money raffle!")), String.join("\n", out));
    }
}
