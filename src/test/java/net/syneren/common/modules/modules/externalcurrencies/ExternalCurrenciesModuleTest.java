/*
 * Tests the external currency admin commands, whose replies arrive from a database thread rather
 * than within perform. Setup adds an ecgold column to the module's table and joins Extcur1 once
 * for every test. command runs one action as that player and polls the player's received messages
 * for a reply with a given start. It returns that reply with colours stripped.
 */
package net.syneren.common.modules.modules.externalcurrencies;

import java.sql.Connection;
import java.util.List;
import java.util.Properties;

import net.jartex.skyblockfantasy.syneren.lib.mariadb.Driver;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExternalCurrenciesModuleTest {

    /** The module makes the table; each currency is a column an admin adds. */
    @BeforeAll
    static void addCurrencyColumn() throws Exception {
        TestServer.enableModule("ExternalCurrenciesModule");
        Properties login = new Properties();
        login.setProperty("user", "mc");
        login.setProperty("password", "password");
        try (Connection connection = new Driver().connect("jdbc:mariadb://localhost:3306/mc", login)) {
            // IF NOT EXISTS lets this run again on a database kept from an earlier run, and
            // existing rows start at 0.
            connection.prepareStatement("ALTER TABLE `externalcurrencies_global` ADD COLUMN IF NOT EXISTS `ecgold` BIGINT NOT NULL DEFAULT 0").execute();
        }
        TestServer.perform("join Extcur1", "console: op Extcur1");
    }

    /** Runs the command, then waits for the reply that the database thread sends to the player. */
    private static String command(String action, String reply) throws InterruptedException {
        List<String> received = ((CraftPlayer) Bukkit.getPlayerExact("Extcur1")).getReceivedMessages();
        // Only messages after this index are searched, so replies to earlier commands are not
        // matched.
        int seen = received.size();
        TestServer.perform(action);
        // Up to 100 checks 50 ms apart, about five seconds in all.
        for (int i = 0; i < 100; i++) {
            // The list is locked while it is read, since the database thread adds to it.
            synchronized (received) {
                for (String message : received.subList(seen, received.size())) {
                    String text = ChatColor.stripColor(message);
                    if (text.startsWith(reply)) {
                        return text;
                    }
                }
            }
            Thread.sleep(50);
        }
        // On timeout the new messages are returned instead, so assertEquals shows what did arrive.
        return "no reply: " + String.join(" / ", received.subList(seen, received.size()));
    }

    @Test
    void balanceIsSetGivenTakenAndRead() throws InterruptedException {
        assertEquals("(!) Set Extcur1's ecgold to 100.", command("Extcur1: /externalcurrencies set ecgold 100 Extcur1", "(!) Set"));
        // give names no target and is expected to act on the sender: 100 + 50 - 30 leaves 120.
        command("Extcur1: /externalcurrencies give ecgold 50", "(!)");
        command("Extcur1: /externalcurrencies take ecgold 30 Extcur1", "(!)");
        assertEquals("(!) Extcur1 has 120 ecgold.", command("Extcur1: /externalcurrencies get ecgold Extcur1", "(!) Extcur1 has"));
    }

    @Test
    void setWithABadAmountKeepsTheBalance() throws InterruptedException {
        TestServer.perform("join XcurBad1");
        command("Extcur1: /externalcurrencies set ecgold 70 XcurBad1", "(!) Set");
        // abc is not a number, so the 70 set just before must stay.
        command("Extcur1: /externalcurrencies set ecgold abc XcurBad1", "(!)");
        assertEquals("(!) XcurBad1 has 70 ecgold.", command("Extcur1: /externalcurrencies get ecgold XcurBad1", "(!) XcurBad1 has"));
    }

    @Test
    void unknownCurrencyFails() throws InterruptedException {
        // There is no nosuchcurrency column, and the expected reply is the generic failure.
        assertEquals("(!) Something went wrong, try again later", command("Extcur1: /externalcurrencies get nosuchcurrency Extcur1", "(!) Something"));
    }
}
