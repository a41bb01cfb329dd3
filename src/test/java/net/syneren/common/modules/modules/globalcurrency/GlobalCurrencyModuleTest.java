/*
 * Exercises the global currency module through admin set, give and take, the shop menu, and the
 * purchase log. performAwaiting is given the start of the reply line each step expects. Admin
 * changes report "(Queue)", and the balance is read only after the shop has been opened and
 * closed. The third test also reads the log row back with an SQL query, then opens the admin
 * history.
 */
package net.syneren.common.modules.modules.globalcurrency;

import java.util.Collections;
import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class GlobalCurrencyModuleTest {

    @Test
    void givenCurrencyIsQueuedThenDeliveredAndShown() throws InterruptedException {
        TestServer.enableModule("GlobalCurrencyModule");
        TestServer.perform("join Globalcur1", "console: op Globalcur1");
        // Setting the balance to 0 first gives a known start, so after the give of 50 the balance
        // shown is exactly 50.
        TestServer.performAwaiting("Globalcur1: /adminglobalcurrency set Globalcur1 0", "[Globalcur1] Success");
        List<String> out = TestServer.performAwaiting("Globalcur1: /adminglobalcurrency give Globalcur1 50", "[Globalcur1] Successfully given");
        assertTrue(out.contains("[Globalcur1] Successfully given Globalcur1 50 Global. (Queue)"), String.join("\n", out));

        // Opening the shop hands out what waits in the queue.
        out = TestServer.performAwaiting("Globalcur1: /globalcurrencyshop", "[Globalcur1] (inventory) Global Currency Shop");
        assertTrue(out.contains("[Globalcur1] (inventory) Global Currency Shop"), String.join("\n", out));
        TestServer.perform("close Globalcur1");
        out = TestServer.performAwaiting("Globalcur1: /globalcurrency", "[Globalcur1] (!) Your current Gold Balance");
        // 0 + 50 = 50.
        assertTrue(out.contains("[Globalcur1] (!) Your current Gold Balance: 50"), String.join("\n", out));
    }

    @Test
    void takenCurrencyLeavesTheRestOfTheBalance() throws InterruptedException {
        TestServer.enableModule("GlobalCurrencyModule");
        TestServer.perform("join Globalcur2", "console: op Globalcur2");
        // 100 set and 30 taken gives the 70 expected once the shop has been opened.
        TestServer.performAwaiting("Globalcur2: /adminglobalcurrency set Globalcur2 100", "[Globalcur2] Success");
        List<String> out = TestServer.performAwaiting("Globalcur2: /adminglobalcurrency take Globalcur2 30", "[Globalcur2] Success");
        assertTrue(out.contains("[Globalcur2] Successfully removed Globalcur2 30 Global. (Queue)"), String.join("\n", out));
        TestServer.performAwaiting("Globalcur2: /globalcurrencyshop", "[Globalcur2] (inventory) Global Currency Shop");
        TestServer.perform("close Globalcur2");
        out = TestServer.performAwaiting("Globalcur2: /globalcurrency", "[Globalcur2] (!) Your current Gold Balance");
        assertTrue(out.contains("[Globalcur2] (!) Your current Gold Balance: 70"), String.join("\n", out));
    }

    @Test
    void purchaseIsLoggedWithThePlayersDataAndShownInTheHistory() throws Exception {
        // Pairs of key and value: a category GcTest at shop slot 10 with 3 rows, and an item
        // gcitem in that category at slot 11, costing 10 and running "say bought".
        String[][] keys = {{"categories.gctest.name", "GcTest"}, {"categories.gctest.item.material", "DIAMOND"}, {"categories.gctest.item.name", "Test category"},
                {"categories.gctest.slot", "10"}, {"categories.gctest.rows", "3"}, {"items.gcitem.category", "GcTest"}, {"items.gcitem.item.material", "PAPER"},
                {"items.gcitem.item.name", "Test item"}, {"items.gcitem.cost", "10"}, {"items.gcitem.slot", "11"}};
        for (String[] key : keys) {
            // Values made only of digits, such as "10" and "3", are written as Integer; values
            // such as "DIAMOND" stay strings.
            TestServer.write("GlobalCurrencyModule", key[0], key[1].matches("\\d+") ? (Object) Integer.valueOf(key[1]) : key[1]);
        }
        TestServer.write("GlobalCurrencyModule", "items.gcitem.commands", Collections.singletonList("say bought"));
        TestServer.enableModule("GlobalCurrencyModule");
        // A clock reading ending in 12345 gives "Globalcur12345". Because the name changes from
        // run to run, the log query by username matches only rows written under this run's name.
        String name = "Globalcur" + System.currentTimeMillis() % 100000;
        TestServer.perform("join " + name, "console: op " + name);
        TestServer.performAwaiting(name + ": /adminglobalcurrency set " + name + " 100", "[" + name + "] Success");
        TestServer.performAwaiting(name + ": /globalcurrencyshop", "[" + name + "] (inventory) Global Currency Shop");
        // Slot 10 opens the category, and slot 11 inside it buys the item for 10 of the 100 just
        // set.
        TestServer.perform("click " + name + " 10", "click " + name + " 11");
        String raw = null;
        // The query is repeated after each tick, up to 50 times, and stops at the first non-null
        // result.
        for (int i = 0; i < 50 && raw == null; i++) {
            TestServer.perform("tick 1");
            raw = TestServer.sql("SELECT raw_data FROM globalcurrency_logs WHERE username = ?", name);
        }
        // raw_data must contain a "first_join" key; String.valueOf prints "null" in the failure
        // message when no row was found.
        assertTrue(raw != null && raw.contains("\"first_join\""), String.valueOf(raw));

        // the admin's history shows the purchase
        List<String> out = TestServer.performAwaiting(name + ": /adminglobalcurrency history " + name, "[" + name + "] Opened history");
        // The history must list the bought PAPER item together with its 10 Gold cost.
        assertTrue(out.stream().anyMatch(line -> line.contains("PAPER x1 \"Test item\"") && line.contains("Costs: 10 Gold")), String.join("\n", out));
    }
}
