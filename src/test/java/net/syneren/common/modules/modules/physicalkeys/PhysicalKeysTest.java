/*
 * Tests bank notes and exp bottles once each issued item carries a physical key stored in an SQL
 * table. Setup enables the currency module and gives one note before the keys module is on. It
 * then sets the key storage to sql and enables the keys module. Teardown writes enabled false and
 * reloads the module, so later test classes issue notes without keys.
 */
package net.syneren.common.modules.modules.physicalkeys;

import java.io.File;
import java.util.List;

import net.syneren.common.TestServer;
import net.syneren.common.utils.EXP;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PhysicalKeysTest {

    /**
     * The keys module's config file, which is edited directly both before enabling and after all
     * tests.
     */
    private static final File CONFIG = new File("run/plugins/Grizzly/modules/physicalkeysmodule.yml");

    @BeforeAll
    static void enable() throws Exception {
        TestServer.enableModule("CurrencyModule");
        // a bank note given before the keys are on carries no key
        TestServer.perform("join Physkeys0", "console: op Physkeys0", "console: banknote give Physkeys0 100 1");
        // keys kept in MariaDB, as an admin sets it up
        YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG);
        config.set("type", "sql");
        config.set("mysql.table", "physical_keys");
        config.save(CONFIG);
        TestServer.enableModule("PhysicalKeysModule");
    }

    @AfterAll
    static void disable() throws Exception {
        // other classes' bank notes go on without keys
        YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG);
        config.set("enabled", false);
        config.save(CONFIG);
        TestServer.perform("console: craftimodules reload PhysicalKeysModule");
    }

    @Test
    void keyedBankNotesAreCappedAndRedeemOnce() {
        // Asks for 7 notes but gets 5, so the count is capped. One is then redeemed for $100,
        // leaving 5 − 1 = 4 paper notes in the inventory.
        List<String> out = TestServer.perform("join Physkeys1", "console: op Physkeys1", "Physkeys1: /banknote give Physkeys1 100 7", "tick 20",
                "interact Physkeys1", "tick 20", "inv Physkeys1");
        assertTrue(out.contains("[Physkeys1] (!) You successfully gave Physkeys1 5x ($100) BankNote"), String.join("\n", out));
        assertTrue(out.contains("[Physkeys1] + $100"), String.join("\n", out));
        assertTrue(out.stream().filter(l -> l.contains("PAPER x1 \"Bank Note (Right Click)\"")).count() == 4, String.join("\n", out));
    }

    @Test
    void eachKeyedNoteIsLoggedAsOneNote() throws Exception {
        TestServer.set("CurrencyModule", "logging.enabled", true);
        String name = "HaKeys" + System.currentTimeMillis() % 100000;
        // /banknote 500 2 makes two notes from the 5000 given. The 620 ticks pass before logging
        // is switched off and the log table is summed.
        TestServer.perform("join " + name, "console: op " + name, "console: eco give " + name + " 5000", name + ": /banknote 500 2", "tick 620");
        TestServer.set("CurrencyModule", "logging.enabled", false);
        // Sums amountOfItems over all of this player's log rows. Two keyed notes are expected to
        // add up to 2.
        assertEquals("2", TestServer.sql("SELECT SUM(JSON_VALUE(data, '$.amountOfItems')) FROM currency_logger WHERE username = ?", name));
    }

    @Test
    void notesWhoseKeysCannotBeStoredGiveTheirExpBack() throws Exception {
        // the keys' database cannot be reached
        TestServer.set("PhysicalKeysModule", "mysql.port", 9);
        try {
            TestServer.perform("join Physkeys2", "console: op Physkeys2");
            // With 500 exp, two bottles of 100 would take 200. performUntil keeps ticking until
            // the total is back at 500.
            EXP.setExp(Bukkit.getPlayerExact("Physkeys2"), 500);
            List<String> out = TestServer.perform("Physkeys2: /expbottle 100 2");
            out.addAll(TestServer.performUntil(o -> EXP.getTotalExperience(Bukkit.getPlayerExact("Physkeys2")) == 500, "tick 1"));
            assertTrue(out.contains("[Physkeys2] (!) Something went wrong with this action."), String.join("\n", out));
            assertEquals(500, EXP.getTotalExperience(Bukkit.getPlayerExact("Physkeys2")), String.join("\n", out));
        } finally {
            TestServer.set("PhysicalKeysModule", "mysql.port", 3306);
        }
    }

    @Test
    void noteWithoutAKeyIsRefused() {
        // Interacts with the note given in setup, before keys existed.
        List<String> out = TestServer.perform("interact Physkeys0", "tick 20");
        assertTrue(out.contains("[Physkeys0] (!) The item wasn't registered."), String.join("\n", out));
    }
}
