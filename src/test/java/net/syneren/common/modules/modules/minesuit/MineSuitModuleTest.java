/*
 * Tests the mine suit module: the purchase menu, admin giving of suits and of the suit currency,
 * buying a piece, putting currency into storage, wearing a full suit to gain experience, finding
 * currency by mining inside a mine region, and a refused upgrade. Some tests change module
 * settings through TestServer.set or setStorage, and they reset them in finally blocks because the
 * server and its files are shared with later tests. Several tests read inventory slots from the
 * inv output and turn them into raw slots (hotbar n is 36 + n, armour runs from 5 to 8) for click
 * actions.
 */
package net.syneren.common.modules.modules.minesuit;

import java.util.ArrayList;
import java.util.List;

import net.jartex.mines.JartexMinesAPI;
import net.jartex.mines.data.Mine;
import net.syneren.common.TestServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MineSuitModuleTest {

    @BeforeAll
    static void enable() {
        TestServer.enableModule("MineSuitModule");
    }

    @Test
    void suitMenuShowsThePieces() {
        List<String> out = TestServer.perform("join Minesuit1", "console: op Minesuit1", "Minesuit1: /minesuits");
        assertTrue(out.contains("[Minesuit1] (inventory) Mine Suits"), String.join("\n", out));
        assertTrue(out.contains("  10: DIAMOND_HELMET x1 \"Ruby Helmet\" | Click here to purchase"), String.join("\n", out));
    }

    @Test
    void adminGivesOnlyKnownSuits() {
        // Only full suit names are known. "ruby" is refused, and the listing shows "ruby-suit" as
        // the name to use.
        List<String> out = TestServer.perform("join Minesuit2", "console: op Minesuit2", "Minesuit2: /adminminesuit givesuit Minesuit2 ruby");
        assertTrue(out.contains("[Minesuit2] (!) That suit does not exist. Available suits are:"), String.join("\n", out));
        assertTrue(out.contains("[Minesuit2]  ▏ ruby-suit"), String.join("\n", out));
    }

    @Test
    void pieceIsBoughtWithTheSuitsCurrency() {
        // Starts with 60 Ruby currency. Buying the helmet at slot 10 leaves 10 in slot 0, so in
        // this case the piece costs 50. The helmet then sits in slot 1.
        List<String> out = TestServer.perform("join Minesuit3", "console: op Minesuit3", "Minesuit3: /adminminesuit givecurrency Minesuit3 ruby-suit 60",
                "Minesuit3: /minesuits", "click Minesuit3 10", "inv Minesuit3");
        assertTrue(out.contains("[Minesuit3] (!) You purchased a piece of the Ruby Suit."), String.join("\n", out));
        assertTrue(out.contains("  0: SKULL_ITEM x10 \"Ruby\" | A rare crystal found while | mining. Use this crystal to | unlock Mine Suits."), String.join("\n", out));
        assertTrue(has(out, "1: DIAMOND_HELMET x1 \"Ruby Helmet\""), String.join("\n", out));
    }

    @Test
    void rightClickedCurrencyGoesIntoTheStorage() throws Exception {
        // Storage must be on before the player joins and right-clicks. It is switched off again in
        // finally even if an assertion fails.
        setStorage(true);
        try {
            List<String> out = TestServer.perform("join Minesuit4", "console: op Minesuit4", "Minesuit4: /adminminesuit givecurrency Minesuit4 ruby-suit 3",
                    "interact Minesuit4", "Minesuit4: /gemstorage");
            // Of the 3 given rubies, one right click stores 1.
            assertTrue(out.contains("[Minesuit4] ► Added 1 Ruby to your Ore Storage."), String.join("\n", out));
            assertTrue(out.contains("[Minesuit4] (inventory) Ore Storage"), String.join("\n", out));
            assertTrue(has(out, "\"Rubies\" | A rare crystal found while | mining. Use this crystal to | unlock Mine Suits. |  | Currently stored: "), String.join("\n", out));
        } finally {
            setStorage(false);
        }
    }

    @Test
    void wornSuitGetsExperience() {
        List<String> out = TestServer.perform("join Minesuit5", "console: op Minesuit5", "Minesuit5: /adminminesuit givesuit Minesuit5 ruby-suit", "inv Minesuit5");
        // each piece goes from its hotbar slot (raw slot 36 + n) to its armour slot (raw 5 helmet to 8 boots)
        String[] pieces = {"HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS"};
        List<String> all = new ArrayList<>();
        // The loop index doubles as the armour offset, so the order of pieces must stay helmet,
        // chestplate, leggings, boots. If givesuit left a piece out, orElseThrow fails the test.
        for (int i = 0; i < 4; i++) {
            String piece = pieces[i];
            String line = out.stream().filter(l -> l.contains(": DIAMOND_" + piece + " ")).findFirst().orElseThrow();
            all.addAll(TestServer.perform("click Minesuit5 " + (36 + Integer.parseInt(line.trim().split(":")[0])), "click Minesuit5 " + (5 + i)));
        }
        // Waits two ticks after putting on the armour, then grants 5 experience. The helmet is
        // moved back into hotbar slot 0 so that inv prints its lore, which now reads 5 of 250
        // rubies found.
        all.addAll(TestServer.perform("tick 2", "Minesuit5: /adminminesuit giveexp Minesuit5 5", "click Minesuit5 5", "click Minesuit5 36", "inv Minesuit5"));
        out = all;
        assertTrue(out.contains("[Minesuit5] ► You are now wearing the Ruby Suit."), String.join("\n", out));
        assertTrue(has(out, "0: DIAMOND_HELMET x1 \"Ruby Helmet\"") && has(out, "Rubies Found: 5/250"), String.join("\n", out));
    }

    @Test
    void blocksMinedInAMineFindTheSuitsCurrency() throws Exception {
        // With blocks-needed at 2, the second counted break finds a ruby. The value is set back to
        // 10000 afterwards.
        TestServer.set("MineSuitModule", "suits.ruby.blocks-needed", 2);
        World world = Bukkit.getWorlds().get(0);
        // The mine spans x and z from 9000 to 9010 over the full height, so 9005 and 9006 lie
        // inside it and 9020 lies outside.
        JartexMinesAPI.addMine(new Mine("suitmine", new Location(world, 9000, 0, 9000), new Location(world, 9010, 255, 9010)));
        try {
            // The name varies from run to run, so no stored block count under an earlier player of
            // the same name can enter the two-break trace.
            String name = "Minesuit" + System.currentTimeMillis() % 100000;
            List<String> out = TestServer.perform("join " + name, "place " + name + " 9005 64 9005 STONE", "break " + name + " 9005 64 9005",
                    "place " + name + " 9020 64 9020 STONE", "break " + name + " 9020 64 9020");
            // a block outside the mine does not count
            assertFalse(out.contains("[" + name + "] You found a Ruby!"), String.join("\n", out));
            // The break at 9005 counted 1 and the one at 9020 counted nothing. This break at 9006
            // makes 2 and yields the ruby, which appears as a single skull item.
            out = TestServer.perform("place " + name + " 9006 64 9006 STONE", "break " + name + " 9006 64 9006", "inv " + name);
            assertTrue(out.contains("[" + name + "] You found a Ruby!"), String.join("\n", out));
            assertTrue(has(out, "SKULL_ITEM x1 \"Ruby\""), String.join("\n", out));
        } finally {
            TestServer.set("MineSuitModule", "suits.ruby.blocks-needed", 10000);
        }
    }

    @Test
    void upgradingASuitWithoutEnoughFoundIsRefused() {
        String name = "Minesuit" + System.currentTimeMillis() % 100000;
        List<String> out = TestServer.perform("join " + name, "console: op " + name, name + ": /adminminesuit givesuit " + name + " ruby-suit", "inv " + name);
        // the helmet changes places with what the held slot has (hotbar slot n is raw slot 36 + n)
        int helmet = 36 + Integer.parseInt(out.stream().filter(l -> l.contains(": DIAMOND_HELMET ")).findFirst().orElseThrow().trim().split(":")[0]);
        // The three clicks pick up the helmet, drop it into hotbar slot 0 while picking up what
        // was there, and put that item back into the helmet's old slot. If the helmet is already
        // in slot 0, no swap is needed.
        if (helmet != 36) {
            TestServer.perform("click " + name + " " + helmet, "click " + name + " 36", "click " + name + " " + helmet);
        }
        // With the helmet held, interact opens its menu, and clicking slot 0 asks for the upgrade.
        // With 0 of 250 rubies found, the upgrade is refused.
        out = TestServer.perform("interact " + name, "click " + name + " 0");
        assertTrue(out.contains("[" + name + "] (!) You did not find enough Rubies yet. (0/250)"), String.join("\n", out));
    }

    /**
     * Writes the storage flag into the module's configuration and reloads the module through the
     * console so that the value takes effect. Callers that turn it on must turn it off again
     * afterwards.
     */
    static void setStorage(boolean on) throws Exception {
        TestServer.write("MineSuitModule", "settings.use-storage", on);
        TestServer.perform("console: craftimodules reload MineSuitModule");
    }

    private static boolean has(List<String> out, String line) {
        return out.stream().anyMatch(l -> l.contains(line));
    }
}
