/*
 * Drives the balance log module through scripted server steps: players join, are made operators,
 * are given money and pay each other, and the tests then match the item lines of the logs menu in
 * the output that perform returns. Each payment test builds its player names from RUN, so logs
 * stored by earlier runs don't land in slot 10. The tests read both sides of a payment, rejoin to
 * show logs outlast a quit, remove a log by clicking it, and switch storage to SQL_PLAYER for one
 * test, putting LOCAL back in a finally block.
 */
package net.syneren.common.modules.modules.balancelog;

import java.util.List;

import net.syneren.common.TestServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

class BalanceLogTest {

    // Logs are kept in files per player: fresh names each run.
    private static final String RUN = String.valueOf(System.currentTimeMillis() % 100000);

    @BeforeAll
    static void enable() {
        TestServer.enableModule("BalancelogModule");
    }

    @Test
    void balanceLogsMenuShowsWhenThereAreNoLogs() {
        // Balancelog1 has never paid or been paid, so the menu shows the placeholder pane in slot
        // 22 in place of log items.
        List<String> out = TestServer.perform("join Balancelog1", "console: op Balancelog1", "Balancelog1: /paylogs");
        assertTrue(out.contains("[Balancelog1] (inventory) Balance Logs"), String.join("\n", out));
        assertTrue(out.contains("  22: STAINED_GLASS_PANE x1 \"No balance logs found\" | That means there is nothing to see here!"), String.join("\n", out));
    }

    @Test
    void paymentsAreLoggedOnBothSidesAndKeptAfterRejoining() {
        String payer = "Payer" + RUN;
        String payee = "Payee" + RUN;
        TestServer.perform("join " + payer, "join " + payee, "console: op " + payer, "console: op " + payee, "console: eco give " + payer + " 100",
                payer + ": /pay " + payee + " 40");
        List<String> out = TestServer.perform(payee + ": /balancelogs");
        // The payee's entry is a PAPER item in slot 10; the date varies, so only the text before
        // it is matched.
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: PAPER x1 \"Received payment from " + payer + "\" |  | Amount: $40 | Date: ")), String.join("\n", out));
        // Quitting and rejoining the payer makes the menu load its logs after a fresh join, so the
        // sent entry is read back from where the module keeps it.
        out = TestServer.perform("quit " + payer, "join " + payer, payer + ": /balancelogs");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: EMPTY_MAP x1 \"Sent payment to " + payee + "\" |  | Amount: $40 | Date: ")), String.join("\n", out));
    }

    @Test
    void clickingALogRemovesIt() {
        String payer = "Payer2" + RUN;
        String payee = "Payee2" + RUN;
        // The payer pays out all 10 given, then opens the menu and clicks slot 10, so the click is
        // the last step and its redraw is the end of the output.
        List<String> out = TestServer.perform("join " + payer, "join " + payee, "console: op " + payer, "console: op " + payee,
                "console: eco give " + payer + " 10", payer + ": /pay " + payee + " 10", payer + ": /balancelogs", "click " + payer + " 10");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: EMPTY_MAP x1 \"Sent payment to " + payee + "\"")), String.join("\n", out));
        // Only the last line is checked: once the click removes the only log, slot 22 falls back
        // to the empty-logs pane.
        assertTrue(out.get(out.size() - 1).equals("  22: STAINED_GLASS_PANE x1 \"No balance logs found\" | That means there is nothing to see here!"), String.join("\n", out));
    }

    @Test
    void logsStoredInTheMemberRowAreKeptAfterRejoining() {
        // The storage type is set before the players join, and the finally block restores LOCAL so
        // later tests in the class store logs as before.
        TestServer.set("BalancelogModule", "storage-type", "SQL_PLAYER");
        try {
            String payer = "Payer3" + RUN;
            String payee = "Payee3" + RUN;
            TestServer.perform("join " + payer, "join " + payee, "console: op " + payer, "console: eco give " + payer + " 100", payer + ": /pay " + payee + " 25");
            List<String> out = TestServer.perform("quit " + payer, "join " + payer, payer + ": /balancelogs");
            assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: EMPTY_MAP x1 \"Sent payment to " + payee + "\" |  | Amount: $25 | Date: ")), String.join("\n", out));
        } finally {
            TestServer.set("BalancelogModule", "storage-type", "LOCAL");
        }
    }

    @Test
    void fractionalAmountsAreKeptAfterRejoining() {
        String payer = "Payer4" + RUN;
        String payee = "Payee4" + RUN;
        // 12.75 checks that the amount keeps its cents through storage and a rejoin, shown as
        // $12.75.
        TestServer.perform("join " + payer, "join " + payee, "console: op " + payer, "console: eco give " + payer + " 100", payer + ": /pay " + payee + " 12.75");
        List<String> out = TestServer.perform("quit " + payer, "join " + payer, payer + ": /balancelogs");
        assertTrue(out.stream().anyMatch(line -> line.startsWith("  10: EMPTY_MAP x1 \"Sent payment to " + payee + "\" |  | Amount: $12.75 | Date: ")), String.join("\n", out));
    }
}
